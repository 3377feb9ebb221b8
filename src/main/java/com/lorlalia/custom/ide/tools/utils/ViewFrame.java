package com.lorlalia.custom.ide.tools.utils;

import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.util.GuiUtility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * A frame used for viewing/editing Components.
 */
public class ViewFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Interface used to support reusing this viewer frame between viewers.
	 */
	public interface ISingleViewer {

		/**
		 * Save a reference to the current ViewFrame.
		 *
		 * @param p_viewFrame  ViewFrame to save a reference to.
		 */
		public void setSingleView(ViewFrame p_viewFrame);

		/**
		 * @return The current ViewFrame.
		 */
		public ViewFrame getSingleView();

	}

	private ISingleViewer m_singleViewer = null;

	private Component m_viewComponent = null;

	private ViewFrame(String p_title, Component p_viewComponent, ISingleViewer p_singleViewer) {
		super(p_title);

		m_singleViewer = p_singleViewer;

		setLayout(new BorderLayout());

		setViewComponent(p_viewComponent);

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent p_e) {
				closeView();
			}
		});

		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
	}

	private void setViewComponent(Component p_viewComponent) {
		if(m_viewComponent != p_viewComponent) {
			if(m_viewComponent != null) {
				remove(m_viewComponent);
			}
			m_viewComponent = p_viewComponent;
			add(m_viewComponent, BorderLayout.CENTER);
		}
	}

	/**
	 * Do the work of showing the viewer frame, with the input parameters.
	 *
	 * @param p_ide             ConnectIDE instance.
	 * @param p_title           Title of viewer.
	 * @param p_viewComponent   Component used for displaying items.
	 * @param p_singleViewer    ISingleViewer instance that can reuse current viewFrame when open.
	 * @param p_topLeftLocation Top-left location to show GUI.
	 * @param p_size            Dimension to use for GUI.
	 * @param p_imageIcon       Icon to use within GUI.
	 *
	 * @return ViewFrame instance that's used.
	 */
	public static ViewFrame showView(ConnectIDE p_ide, String p_title, Component p_viewComponent, ISingleViewer p_singleViewer, Point p_topLeftLocation, Dimension p_size, ImageIcon p_imageIcon) {
		ViewFrame viewFrame = p_singleViewer != null ? p_singleViewer.getSingleView() : null;		// Reuse the single open instance of the viewer if there is one.
		if(viewFrame == null) {
			viewFrame = new ViewFrame(p_title, p_viewComponent, p_singleViewer);

			if(p_imageIcon != null) {
				viewFrame.setIconImage(p_imageIcon.getImage());
			}

			if(p_size == null) {
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				Dimension size = new Dimension(screenSize.width - p_topLeftLocation.x * 2, screenSize.height - p_topLeftLocation.y * 2);
				viewFrame.setSize(size);
			}
			else {
				viewFrame.setSize(p_size);
			}

			viewFrame.setLocation(p_topLeftLocation);
			viewFrame.setVisible(true);

			if(p_singleViewer != null) {
				p_singleViewer.setSingleView(viewFrame);
			}
		}
		else {
			viewFrame.setViewComponent(p_viewComponent);

			if(p_viewComponent instanceof JComponent) {
				GuiUtility.updateUI((JComponent)p_viewComponent, GuiUtility.RunInQueue.WAIT);
			}

			// Resize and restore the frame to force the UI to refresh
			Dimension size = viewFrame.getSize();
			viewFrame.setSize(size.width-10, size.height-10);
			viewFrame.setSize(size);
		}

		viewFrame.toFront();

		return viewFrame;
	}

	/**
	 * Method called to close the viewer.
	 */
	public void closeView() {
		setVisible(false);

		m_viewComponent = null;

		if(m_singleViewer != null) {
			m_singleViewer.setSingleView(null);
			m_singleViewer = null;
		}

		dispose();
	}

}
