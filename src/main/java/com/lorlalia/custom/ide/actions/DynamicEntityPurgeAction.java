package com.lorlalia.custom.ide.actions;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.ide.EditorsIDE;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.actions.CustomAction;
import com.lorlalia.custom.entities.DynamicEntityFactory;

import java.awt.event.ActionEvent;

/**
 * IDE action that purges all dynamic entities created by the DynamicEntityFactory.
 */
public class DynamicEntityPurgeAction extends CustomAction {

	/**
	 * Required for Serializable classes.
	 */
	private static final long serialVersionUID = 1L;

	
	/**
	 * Creates the action.
	 */
	public DynamicEntityPurgeAction() {
		// Call super class constructor to set the display name.
		super("Purge Dynamic Entities", null);
	}
	
	
	/**
	 * Purges all dynamic entities created by the factory for the current session and refreshes the editors.
	 * @param p_event
	 *            the event that triggered the execution of the action.
	 */
	public void actionPerformed(ActionEvent p_event) {
		FormSession session = ((ProjectIDE)getIDE()).getFormSession();
		DynamicEntityFactory factory = new DynamicEntityFactory(session);
		factory.purgeAllDynamicEntitiesCreatedByFactory();
		((EditorsIDE)getIDE()).refreshEditors();
	}


}
