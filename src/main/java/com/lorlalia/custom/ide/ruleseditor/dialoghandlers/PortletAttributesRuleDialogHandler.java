/*
 * Shows and hides fields on the portlet attributes rule dialog according to the chosen ActionType,
 * and refills the AttributeLocation combo to match. initialiseGenericDialog applies the layout
 * once after the base class has set up the dialog. After that, itemStateChanged runs the same
 * routine whenever a new ActionType is selected, using the dialog and spec held in m_dialog and
 * m_object.
 */
package com.lorlalia.custom.ide.ruleseditor.dialoghandlers;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IGenericDialogHandler;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.ide.dialoghandlers.BaseDialogHandler;
import com.acquire.intelligentforms.ide.dialoghandlers.GenericDialogHelper;
import com.acquire.intelligentforms.ide.dialogs.GenericDialog;
import com.lorlalia.custom.portlets.PortletAttributesRule;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

public class PortletAttributesRuleDialogHandler extends BaseDialogHandler implements IGenericDialogHandler, ItemListener
{
	public PortletAttributesRuleDialogHandler()
	{
		super(false, true);
	}

	@Override
	public void initialiseGenericDialog(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object)
	{
		super.initialiseGenericDialog(p_context, p_dialog, p_object);
		
		showActionTypeFields(p_context, p_dialog, p_object);
	}

	private void showActionTypeFields(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object)
	{
		Object actionType = GenericDialogHelper.getFieldValue(p_object, "ActionType");
		
		// For example, "SET" shows AttributeValue and hides OuputDataItem, while any other value,
		// including null, hides both.
		GenericDialogHelper.showField(p_dialog, p_object, "AttributeValue", "SET".equals(actionType));
		GenericDialogHelper.showField(p_dialog, p_object, "OuputDataItem", "GET".equals(actionType));
		
		// Passes true only for "GET", so every other ActionType gets the non-GET list of attribute
		// types.
		String attributeTypes = PortletAttributesRule.getValuesForAttributeTypes("GET".equals(actionType));
		Object dispComp = p_object.getDisplayComponent("AttributeLocation");
		
		if (dispComp instanceof JComboBox)
		{
			// Keeps the current choice across the refill. On a non-editable Swing combo,
			// setSelectedItem leaves the selection unchanged if the old item is not in the new
			// list.
			Object selectedItem = ((JComboBox)dispComp).getSelectedItem();
			((JComboBox)dispComp).removeAllItems();
			GenericDialog.populateCombo((JComboBox)dispComp, attributeTypes);
			((JComboBox)dispComp).setSelectedItem(selectedItem);
		}
	}

	@Override
	public void itemStateChanged(ItemEvent p_event)
	{
		// Ignores events that arrive before the dialog has been initialised.
		if (!GenericDialogHelper.isInitialised(m_dialog))
		{
			return;
		}
		
		// A change of selection fires both DESELECTED and SELECTED, so acting only on SELECTED
		// refreshes the fields once.
		if (p_event.getStateChange() == ItemEvent.SELECTED && m_object != null)
		{
			if (p_event.getSource() == m_object.getDisplayComponent("ActionType"))
			{
				showActionTypeFields(getContextObject(), m_dialog, m_object);
			}
		}
	}
}
