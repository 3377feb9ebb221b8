/*
 * Shows and hides fields on the session save and load dialog based on two checkboxes.
 * showHideFields reads the CurrentSession and UseXStream values from m_object and toggles
 * ComponentPhase and Encode on m_dialog. It runs once after base initialisation, and again
 * whenever an action command names one of those two fields.
 */
package com.lorlalia.custom.ide.ruleseditor.dialoghandlers;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IGenericDialogHandler;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.ide.dialoghandlers.BaseDialogHandler;
import com.acquire.intelligentforms.ide.dialoghandlers.GenericDialogHelper;
import com.acquire.util.ConvertUtility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SaveAndLoadSessionDialogHandler extends BaseDialogHandler implements IGenericDialogHandler, ActionListener
{
	public SaveAndLoadSessionDialogHandler()
	{
		// Uses the same flag order as the two-argument constructor: p_performLayout false,
		// p_performInitialisation true.
		this(false, true);
	}

	public SaveAndLoadSessionDialogHandler(boolean p_performLayout, boolean p_performInitialisation)
	{
		super(p_performLayout, p_performInitialisation);
	}

	@Override
	public void initialiseGenericDialog(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object)
	{
		super.initialiseGenericDialog(p_context, p_dialog, p_object);
		
		// showHideFields works on m_object and m_dialog, not on the parameters passed in here.
		showHideFields();
	}

	private void showHideFields()
	{
		// A missing or unconvertible value counts as false, so ComponentPhase stays visible.
		boolean completeSession = ConvertUtility.convertToBoolean(GenericDialogHelper.getFieldValue(m_object, "CurrentSession"), false);
		GenericDialogHelper.showField(m_dialog, m_object, "ComponentPhase", !completeSession);
		
		boolean useXStream = ConvertUtility.convertToBoolean(GenericDialogHelper.getFieldValue(m_object, "UseXStream"), false);
		GenericDialogHelper.showField(m_dialog, m_object, "Encode", useXStream);
	}

	@Override
	public void actionPerformed(ActionEvent p_actionEvent)
	{
		// Nothing is done before a spec is set.
		if (m_object != null)
		{
			// The action command is compared to the field names, so commands from any other
			// control are ignored.
			if (p_actionEvent.getActionCommand().equals("CurrentSession") || p_actionEvent.getActionCommand().equals("UseXStream"))
			{
				showHideFields();
			}
		}
	}
}
