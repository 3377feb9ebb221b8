/*
 * Keeps a file path picked in a chooser tied to a dynamic path on the rule's dialog. When the
 * chooser fires an action, the handler reads its context and dialog spec, and passes them to
 * GenericDialogHelper.replaceFilePathWithDynamicPath with the chosen event and its attribute name.
 */
package com.lorlalia.custom.ide.ruleseditor.dialoghandlers;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.IGenericDialogHandler;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.ide.dialoghandlers.BaseDialogHandler;
import com.acquire.intelligentforms.ide.dialoghandlers.GenericDialogHelper;
import com.acquire.intelligentforms.ide.util.ChooserEvent;
import com.acquire.intelligentforms.ide.util.ChooserEventListener;

public class FileHandlingDialogHandler extends BaseDialogHandler implements IGenericDialogHandler, ChooserEventListener
{
	public FileHandlingDialogHandler()
	{
		// The flags follow the same order as the constructor parameters p_performLayout and
		// p_performInitialisation in SaveAndLoadSessionDialogHandler.
		super(false, true);
	}

	@Override
	public boolean chooserShowing(ChooserEvent p_chooserEvent)
	{
		// Returns true for every event without looking at it.
		return true;
	}

	@Override
	public void chooserActionPerformed(ChooserEvent p_chooserEvent)
	{
		ContextObject contextObject = getContextObject();
		Object dialogSpec = getGenericDialogSpec();
		
		// Without a spec, or with a context that is not a FormContext, the choice is left as it
		// is, since the helper call needs both.
		if (dialogSpec != null && contextObject instanceof FormContext)
		{
			GenericDialogHelper.replaceFilePathWithDynamicPath((FormContext)contextObject, p_chooserEvent, p_chooserEvent.getAttributeName(), (IGenericDialogSpec)dialogSpec, null);
		}
	}
}
