package com.lorlalia.custom.ide.tools.utils;

import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import com.acquire.util.ConvertUtility;
import com.acquire.util.tree.StrictTreeNode;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Tree node used for representing a timer object in the hierarchy of timers.
 */
public class TimerTreeNode extends StrictTreeNode<SpyTimerDetails, TimerTreeNode> {
	private static final long serialVersionUID = 1L;

	private static final SimpleDateFormat s_debugLogFormatter = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss.SSS], ");
	/**
	 * Shared by every node, as is the formatter above. appendFullDetails resets its time before
	 * each format, so the value it holds only means something right after that reset.
	 */
	private static final Date s_timeStamp = new Date();

	private BigDecimal m_timeTaken;
	private BigDecimal m_percentage;
	private BigDecimal m_additionalTimeTaken;

	private BigDecimal m_memDiff = BigDecimal.ZERO;

	/**
	 * Initialise tree node with associated timer details.
	 *
	 * @param p_timerDetails  Timer details.
	 */
	public TimerTreeNode(SpyTimerDetails p_timerDetails) {
		super(p_timerDetails, true);
		// The own time starts as the seconds between the session timer details and this timer's
		// end timer. setTimeTakenFromChildren can replace it later.
		m_timeTaken = p_timerDetails.getFormSessionTimerDetails().diffSecs(p_timerDetails.getEndTimer());
	}

	/**
	 * Calculate and set the time taken by this node using the time taken by the child nodes.
	 */
	public void setTimeTakenFromChildren() {
		// Combine all of the children, and use that for the overall time taken of this node
		m_timeTaken = BigDecimal.ZERO;
		int childCount = getChildCount();
		for(int i=0; i<childCount; i++) {
			TimerTreeNode ttn = getChildAt(i);
			// This uses each child's overall time, so any additional time added to a child counts
			// here. Any earlier value of this node is discarded.
			m_timeTaken = m_timeTaken.add(ttn.getOverallTimeTaken());
		}
	}

	/**
	 * Set the memory usage data using the first child.
	 */
	public void setMemUsedFromFirstChild() {
		int childCount = getChildCount();
		// With no children the memory figures stay as they were.
		if(childCount > 0) {
			// use the same settings as the first child
			TimerTreeNode ttn = getChildAt(0);
			getUserObject().setStartUsedMem(ttn.getUserObject().getStartUsedMem());
			getUserObject().setEndUsedMem(ttn.getUserObject().getEndUsedMem());
		}
	}

	/**
	 * Method used for adding a time to this node which wasn't taken directly within the run of this node.
	 *
	 * NOTE: This will affect the percentage of the overall time taken for this timer and timings of its children compared to it.
	 *
	 * @param p_additionalTimeTaken  Time taken to be added onto this node (that wasn't taken within the clock of this node).
	 */
	public void addAdditionalTimeTaken(BigDecimal p_additionalTimeTaken) {
		// Stays null until the first call, so getOverallTimeTaken and the tooltip can tell whether
		// any adjustment was made.
		m_additionalTimeTaken = m_additionalTimeTaken == null ? p_additionalTimeTaken : m_additionalTimeTaken.add(p_additionalTimeTaken);
	}

	/**
	 * @return Whether or not this node is a RULE.
	 */
	public boolean isRule() {
		return "RULE".equals(getUserObject().getName());
	}

	/**
	 * @return Whether or not this node is a complex rule (that can contain child entities added to it).
	 */
	public boolean isComplexRule() {
		String entityClassDetails = getUserObject().getEntityClassDetails();
		return "com.acquire.intelligentforms.rules.RepeatRule".equals(entityClassDetails) ||
				"com.temenos.connect.rules.AdvancedAsyncContainerRule".equals(entityClassDetails) ||
				"com.acquire.intelligentforms.rules.CallComponentRule".equals(entityClassDetails) ||
				"com.lorlalia.custom.rules.SaveAndLoadSessionRule".equals(entityClassDetails);
	}

	/**
	 * @return Depth of this timer.
	 */
	public int getTimerDepth() {
		return getUserObject().getDepth();
	}

	/**
	 * @return Time taken for this timer (omitting any time taken from children timers).
	 */
	public BigDecimal getTimeTaken() {
		return m_timeTaken;
	}

	/**
	 * @return Time taken for this timer.
	 */
	public BigDecimal getOverallTimeTaken() {
		return m_additionalTimeTaken == null ? m_timeTaken : m_timeTaken.add(m_additionalTimeTaken);
	}

	/**
	 * @return Memory usage difference between start and end times.
	 */
	public BigDecimal getMemDiff() {
		return m_memDiff;
	}

	/**
	 * @param p_percentage  The percentage of the overall timer that time spent in here...
	 */
	public void setPercentage(BigDecimal p_percentage) {
		m_percentage = p_percentage;
	}

	/**
	 * @param p_memDiff  Memory usage difference between start and end times.
	 */
	public void setMemDiff(BigDecimal p_memDiff) {
		m_memDiff = p_memDiff;
	}

	public String getName() {
		return getUserObject().getName();
	}

	@Override
	public String toString() {
		StringBuilder buff = new StringBuilder();
		// The root only prints "RESPONSE ", so it never needs a percentage. Every other node must
		// have had setPercentage called before this, or m_percentage is null here.
		if(getParent() == null) {
			buff.append("RESPONSE ");
		}
		else {
			SpyTimerDetails timerDetails = getUserObject();
			appendDetails(timerDetails, buff);
		}

		return buff.toString();
	}

	private void appendDetails(SpyTimerDetails p_timerDetails, StringBuilder p_buff) {
		// The formats are zero padded: 7.5% gives "07.50" and 1.5 seconds gives "001.5000".
		p_buff.append(String.format("%05.2f", m_percentage.doubleValue())).append("% (").append(String.format("%08.4f", getOverallTimeTaken().doubleValue())).append(") ");
		// The sign is always shown, so 1.5 gives "+01.50M".
		p_buff.append(String.format("%+06.2fM  ", m_memDiff.doubleValue()));
		if(p_timerDetails.getWorker() instanceof ComponentWorker) {
			p_buff.append(p_timerDetails.getWorker().getComponentIDPrefix());
		}
		String name = getName();
		// A RULE with an entity is labelled by the entity class name rather than the generic
		// "RULE".
		if("RULE".equals(name) && p_timerDetails.getEntity() != null) {
			name = p_timerDetails.getEntity().getClassName();
		}
		p_buff.append(name).append(' ');
		p_buff.append(p_timerDetails.getDetails()).append(' ').append(p_timerDetails.getEntityDisplayName());
	}

	public String getToolTipText() {
		StringBuilder buff = new StringBuilder();

		buff.append("<html><body><div style=\"width: 600px; text-justification: justify;\" >");

		appendFullDetails(buff, false);

		// only display 3600 chars at most
		if(buff.length() > 3600) {
			buff.setLength(3600);
			buff.append("...");
		}
		buff.append("</div></body><html>");
		return buff.toString();
	}

	/**
	 * Method used to append details of this particular timer node.
	 *
	 * @param p_buff       StringBuilder to append details to.
	 * @param p_useNoWrap  Whether or not to use nowrap styling marker within HTML table cells.
	 */
	public void appendFullDetails(StringBuilder p_buff, boolean p_useNoWrap) {
		SpyTimerDetails timerDetails = getUserObject();

		// The shared date must be set from this timer's start before it is formatted below.
		s_timeStamp.setTime(timerDetails.getStartTime());

		p_buff.append("<table><tr>");
		openTD(p_buff, p_useNoWrap);
		p_buff.append(s_debugLogFormatter.format(s_timeStamp));
		p_buff.append("<b>Depth: </b>").append(timerDetails.getDepth());
		p_buff.append("&nbsp;&nbsp;<b>Time Logged: </b>").append(String.format("%08.4f", getTimeTaken().doubleValue()));
		if(m_additionalTimeTaken != null) {
			p_buff.append("<b> + Adjusted Timings By: </b>").append(String.format("%08.4f", m_additionalTimeTaken.doubleValue()));
			p_buff.append(" = ").append(String.format("%08.4f", getOverallTimeTaken().doubleValue()));
		}

		TimerTreeNode parentTimer = (TimerTreeNode)getParent();
		// A percentage is shown only when the parent is not the root.
		if(parentTimer != null && parentTimer.getParent() != null) {
			BigDecimal percentage = ConvertUtility.calcPercentage(getOverallTimeTaken(), parentTimer.getOverallTimeTaken());
			p_buff.append("&nbsp;&nbsp;<b>Overall time of parent: </b>").append(String.format("%05.2f", percentage.doubleValue())).append("%");
		}
		p_buff.append("</td></tr><tr><td>");
		// The bytes are turned into megabytes, so 3145728 gives "003.00M".
		p_buff.append("<b>Start Mem: </b>").append(String.format("%06.2fM", timerDetails.getStartUsedMem() / 1024.0 / 1024.0));
		p_buff.append("<b>  End Mem: </b>").append(String.format("%06.2fM", timerDetails.getEndUsedMem() / 1024.0 / 1024.0));
		p_buff.append("<b> Diff Mem: </b>").append(String.format("%+06.2fM", m_memDiff.doubleValue()));
		p_buff.append("</td></tr>");

		if(timerDetails.getWorker() instanceof ComponentWorker) {
			p_buff.append("<tr>");
			openTD(p_buff, p_useNoWrap).append("<b>Component Details: </b>").append(timerDetails.getComponentDetails());
			p_buff.append("</td></tr>");
		}

		List<String> debugMessages = timerDetails.getDebugMessages();
		// The debug message list must be non-null.
		if(debugMessages.size() > 0) {
			p_buff.append("<tr><td>").append("<br><b>Debug Messages:</b>").append("</td></tr>");
			for(String msg : debugMessages) {
				p_buff.append("<tr>");
				openTD(p_buff, p_useNoWrap).append(msg).append("<br>");
				p_buff.append("</td></tr>");
			}
		}

		p_buff.append("</table>");
	}

	/**
	 * Returns the same builder so the cell content can be chained onto it.
	 */
	private StringBuilder openTD(StringBuilder p_buff, boolean p_useNoWrap) {
		p_buff.append("<td");
		if(p_useNoWrap) {
			p_buff.append(" nowrap=\"nowrap\"");
		}
		p_buff.append('>');
		return p_buff;
	}

}
