/*
 * Backs the IDE dialog for an AddMessageToErrorNavigatorRule and keeps its Throw Exception
 * checkbox consistent with the chosen importance. Initialisation stores the rule and checkbox,
 * moves a OnceOff flag into the Scope attribute, and locks the checkbox on when the saved
 * importance is critical. Later importance changes reach itemStateChanged, which applies the same
 * lock or unlocks it again.
 */
package com.lorlalia.custom.ide.errornav.dialoghandlers;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IGenericDialogHandler;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.ide.dialoghandlers.BaseDialogHandler;
import com.lorlalia.custom.errornav.MessageLevel;
import com.lorlalia.custom.errornav.Scope;
import com.lorlalia.custom.rules.AddMessageToErrorNavigatorRule;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class AddMessageToErrorNavigatorDialogHandler extends BaseDialogHandler
		implements IGenericDialogHandler, ItemListener {

	/**
	 * Set in initialiseGenericDialog, so it is null until that has run.
	 */
	AddMessageToErrorNavigatorRule rule;
	/**
	 * Stays null until initialisation, which is why itemStateChanged checks it before use.
	 */
	JCheckBox throwException;

	public AddMessageToErrorNavigatorDialogHandler() {
		super(false, true);
	}

	@Override
	public void initialiseGenericDialog(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object) {
		super.initialiseGenericDialog(p_context, p_dialog, p_object);
		rule = (AddMessageToErrorNavigatorRule) p_object;
		throwException = (JCheckBox) rule.getDisplayComponent("ThrowException");
		String oldOnceOffSetting = (String) rule.getAttribute("OnceOff");
		// A OnceOff value of "Y" in any case is removed and replaced by a Scope attribute holding
		// the once-off UI description, so afterwards only Scope carries the setting.
		if (oldOnceOffSetting != null && oldOnceOffSetting.equalsIgnoreCase("Y")) {
			rule.setAttribute("OnceOff", null);
			rule.setAttribute("Scope", Scope.ONCE_OFF.getUIDescription());
		}
		String importance = (String) rule.getAttribute("Importance");
		if (importance != null) {
			// If importance is "Critical", then Throw Exception should always be selected.
			if (MessageLevel.parseUIMessageLevel(importance) == MessageLevel.CRITICAL) {
				throwException.setEnabled(false);
				throwException.setSelected(true);
			}
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		int stateChange = e.getStateChange();
		// A combo box selection change also fires a DESELECTED event for the old item, and only
		// the SELECTED event carries the new importance.
		if (throwException != null && stateChange == ItemEvent.SELECTED) {
			JComboBox level = (JComboBox) e.getSource();
			String importance = (String) level.getSelectedItem();

			if (MessageLevel.parseUIMessageLevel(importance) == MessageLevel.CRITICAL) {
				throwException.setEnabled(false);
				throwException.setSelected(true);
			} else {
				// Leaving the critical level only re-enables the box; it stays ticked until the
				// user clears it.
				throwException.setEnabled(true);
			}
		}
	}
}
