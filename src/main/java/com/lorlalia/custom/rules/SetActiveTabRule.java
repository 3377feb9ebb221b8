/*
 * A custom form rule that makes a chosen rich HTML tab pane the active tab for a phase. The static
 * block registers the rule's four editor attributes (an information label, phase, tab and row)
 * under its class name, and evaluate reads them for each session. evaluate resolves the phase,
 * falling back to the session's current phase, and looks up the tab pane. It then gets the
 * tab-pane manager for the first presentation entity of the current presentation type. When the
 * tab sits inside a table and a row is given, the table's current instance path is moved to that
 * row around the activation and put back afterwards.
 */
package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.FormTable;
import com.acquire.intelligentforms.entities.Phase;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.entities.presentation.PresentationObject;
import com.acquire.intelligentforms.entities.presentation.PresentationPhase;
import com.acquire.intelligentforms.entities.presentation.PresentationTable;
import com.acquire.intelligentforms.entities.presentation.html.waihtml.richhtml.RichHTMLPresentationTabPane;
import com.acquire.intelligentforms.presentation.engine.util.TabPaneManager;
import com.acquire.intelligentforms.presentation.engine.util.TableManager;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.util.StringUtils;

import java.util.List;

public class SetActiveTabRule
extends Rule
implements IRule, IErrorHandlingRule, IGenericDialogSpec, ICustomRule
{
	static private final long serialVersionUID = 1L; 

	public static final String CLASSNAME = "Set Active Tab Rule";


	public static final String ATTR_MESSAGE = "Message";
	public static final String ATTR_PHASE_NAME = "Phase";
        public static final String ATTR_TAB_ID = "TabID";
        public static final String ATTR_ROW_NUM = "RowNum";

	static
	{
		// The arrays passed in this block are parallel and must stay in the same order with four
		// entries each: index 0 is the information label, 1 the phase, 2 the tab and 3 the row.
		setRequiredAttributesNames(CLASSNAME, new String[]{ATTR_MESSAGE,ATTR_PHASE_NAME, ATTR_TAB_ID, ATTR_ROW_NUM});
		setRequiredAttributesLabel(CLASSNAME, new String[]{"","Phase Name","Tab","Row"});
		setRequiredAttributesHelpText(CLASSNAME, new String[]{"","Phase Name","The Tab you want to select","If within a table then choose the row you want to select"});
		setRequiredAttributesComponentType(CLASSNAME, new String[]{
				"javax.swing.JLabel",
				"com.acquire.intelligentforms.ide.producteditor.PhaseChooser|RICH_VALUES",
				"com.acquire.intelligentforms.ide.presentationeditor.PresentationChooser",
				"com.acquire.intelligentforms.ide.dialogs.RichTextField|RICH_VALUES"
		});
		// Entry 0 is the static text shown by the JLabel at index 0, and the two chooser strings
		// configure the phase and tab-pane pickers; the row field gets an empty initial value.
		setRequiredAttributesComponentValue(CLASSNAME, new Object[]{
			"<html>This rule can't be used within a Question-level rule or on a tab group with Server side tabs.</html>",
			"Phase Chooser|3|true|false|com.acquire.intelligentforms.entities.Phase",
			"Tab Pane Chooser|1|true|false|com.acquire.intelligentforms.entities.presentation.html.waihtml.richhtml.RichHTMLPresentationTabPane",
			""
		});
		// Only the tab is mandatory, because evaluate falls back to the current phase when the
		// phase is empty and skips the row switch when the row is empty.
		setRequiredAttributesManadatory(CLASSNAME, new boolean[]{false, false, true, false});
		setRequiredAttributesEntityDependence(CLASSNAME, new Class[]{null, Phase.class, RichHTMLPresentationTabPane.class, Property.class});
		setRequiredAttributesListener(CLASSNAME, new boolean[]{false,false,false,false});
		setRequiredAttributesTab(CLASSNAME, new String[]{"Details","Details","Details","Details"});
		setRequiredTabNames(CLASSNAME, new String[]{"Details"});
		setHelpFile(CLASSNAME,"unknown.htm");
		setClassDisplayName(CLASSNAME, "Set Active Tab Rule");
	}

	static public String getClassIdentifier(){ return(CLASSNAME); }

	public String getDisplayString(){ return ("Sets the active Tab for a Phase");}

	public SetActiveTabRule(FormContext p_context)
	{
	   super(p_context);
	}

	public boolean supportsErrorCode()
	  {
	     return(false);
	  }

	public int evaluate(FormSession p_formSession) throws Exception
	{
        if (p_formSession.getDebugLevel() >= 4)
        {
			p_formSession.outputDebugMessage("Attempting to set active tab.", 4);
		}
		
		FormContext formContext = p_formSession.getFormContext();
		/*
		 * Get the Phase to set the tab on, default to current Phase (if empty)
		 */
		String phaseName = (String)getAttribute(ATTR_PHASE_NAME);
		Phase activePhase = null;
		// With no phase named, the session's current phase is used, and its name is kept only for
		// the debug message; if no phase comes back, activePhase stays null and is still passed to
		// the presentation lookup.
		if(StringUtils.isEmpty(phaseName))
		{
			activePhase = p_formSession.getCurrentPhase().getPhase(p_formSession);
			if(activePhase!=null)
			{
				phaseName = activePhase.getName();
			}
		}
		else
		{
			activePhase = (Phase)formContext.getEntityofType(phaseName, Phase.class );  
		}
                            
		
        String tabID = (String)getAttribute(ATTR_TAB_ID);  
        RichHTMLPresentationTabPane tab = (RichHTMLPresentationTabPane)  formContext.getEntity(tabID, RichHTMLPresentationTabPane.class);
        // If the tab ID does not resolve to a tab pane, the rule does nothing and still returns 1.
        if(tab!=null)
        {
			List<PresentationObject> presPhaseList = formContext.getPresentationEntitiesForPresentationType(
					p_formSession.getCurrentPresentationType(), activePhase);
			if(presPhaseList!=null && presPhaseList.size()>0)
			{
				// Only the first presentation entity returned is used, and it is cast to
				// PresentationPhase.
				TabPaneManager tabPaneManager = TabPaneManager.getTabPaneManager(p_formSession, (PresentationPhase)presPhaseList.get(0));
                                TableManager tableManager=null;
                                String curInstPath=null;
                                
                                //Has user specified a row number to find tab in
                                PresentationTable parentTable = tab.getEnclosingTable();
                                if(parentTable!=null)
                                {
                                    String requiredTabRow = (String)getAttribute(ATTR_ROW_NUM);
                                    // The row attribute may hold substitution values, which are
                                    // resolved against the session first; an empty result leaves
                                    // tableManager null, so no row is switched and nothing is
                                    // restored.
                                    requiredTabRow= checkForSubstitution(requiredTabRow, p_formSession, false); 
                                    if(StringUtils.isNotEmpty(requiredTabRow))
                                    {
                                        tableManager = TableManager.getTableManager(p_formSession, (FormTable)parentTable.getEntityNode());
                                        // The current path is saved so that the row switch lasts
                                        // only while the tab is activated below.
                                        curInstPath = tableManager.getCurrentInstancePath();
                                        tableManager.setCurrentInstancePath(requiredTabRow);
                                    }                                    
                                }
                                
                                // The previously active tab is cleared before the new one is set.
                                tabPaneManager.removeExistingActiveTab(tab);
				tabPaneManager.setActiveTab(tab);
                                
                                //Reset the row number back to the original
                                if(tableManager!=null)
                                {
                                    // Puts the table back on the row it was on before, so later
                                    // rules see the original row.
                                    tableManager.setCurrentInstancePath(curInstPath);
                                }
				
				if (p_formSession.getDebugLevel() >= 4 ) 
				{
					p_formSession.outputDebugMessage("Setting tab: "+tab.getRuntimeId()+" to be active on phase: "+phaseName, 4);
				}  
			}        
        }
        // Returns 1 in every case that finishes without an exception, whether or not a tab was
        // set.
        return(1);  
	}
}
