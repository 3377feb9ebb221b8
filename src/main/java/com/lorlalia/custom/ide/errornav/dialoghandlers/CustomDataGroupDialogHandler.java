/*
 * Checks the instance bounds of a custom data group dialog before its values are saved. Nothing is
 * checked while the MinInstances field is hidden or blank. Otherwise the minimum must be a
 * non-negative integer. When FixedSize is true, the maximum must be at least 1 and not below the
 * minimum. Each failure shows an error box and returns false.
 */
package com.lorlalia.custom.ide.errornav.dialoghandlers;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IGenericDialogHandler;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.ide.dialoghandlers.BaseDialogHandler;
import com.acquire.intelligentforms.ide.dialoghandlers.GenericDialogHelper;
import com.acquire.intelligentforms.ide.dialogs.GenericDialog;
import com.acquire.util.ConvertUtility;
import com.acquire.util.IndexList;
import com.acquire.util.StringUtils;

import javax.swing.JOptionPane;

public class CustomDataGroupDialogHandler extends BaseDialogHandler implements IGenericDialogHandler {

	public CustomDataGroupDialogHandler() {
		// Uses the same flags as AddMessageToErrorNavigatorDialogHandler: false for layout, true
		// for initialisation.
		this(false, true);
	}

	public CustomDataGroupDialogHandler(boolean p_performLayout, boolean p_performInitialisation) {
		super(p_performLayout, p_performInitialisation);
	}

	@Override
	public void initialiseGenericDialog(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object) {
		super.initialiseGenericDialog(p_context, p_dialog, p_object);
	}

	@Override
	public boolean callOnSave(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object) {
		return true;
	}

	@Override
	public boolean saveDialogValues(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object,
			IndexList p_dialogValues) {
		if (GenericDialogHelper.isFieldVisible((GenericDialog) p_dialog, p_object, "MinInstances", true)) {
			// There is only a problem if this field is visible.
			Object minInstancesValue = GenericDialogHelper.getFieldValue(p_object, "MinInstances");
			if (!StringUtils.isBlank(minInstancesValue)) {
				// Text that cannot be converted falls back to -1 and is rejected together with
				// real negatives: "abc" gives -1 and an error, while "3" passes.
				int minInstances = ConvertUtility.convertToInt(minInstancesValue, -1);
				if (minInstances < 0) {
					JOptionPane.showMessageDialog((GenericDialog) p_dialog, "Minimum instances is invalid", "Error",
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
				// A missing or unconvertible FixedSize counts as false, which skips the maximum
				// checks.
				boolean isFixedSize = ConvertUtility.convertToBoolean(GenericDialogHelper.getFieldValue(p_object, "FixedSize"), false);
				if (isFixedSize) {
					// A blank or unconvertible maximum defaults to 1, so minimum 0 with a blank
					// maximum passes, while minimum 2 gets the greater-than error.
					int maxInstances = ConvertUtility.convertToInt(GenericDialogHelper.getFieldValue(p_object, "MaxInstances"), 1);
					if (maxInstances < 1) {
						JOptionPane.showMessageDialog((GenericDialog) p_dialog, "Maximum instances cannot be less than 1", "Error",
								JOptionPane.ERROR_MESSAGE);
						return false;
					}
					// With minimum 3 and maximum 2 this branch shows the error and refuses the
					// save.
					if (minInstances > maxInstances) {
						JOptionPane.showMessageDialog((GenericDialog) p_dialog, "Minimum Instances cannot be greater than Maximum Instances", "Error",
								JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
		}
		return true;
	}
}
