/*
 * Fills and reacts to a rules-editor dialog where the user picks an encrypter and an operation.
 * Pre-populated initialisation fills the "EncryptionType" combo with an instance of each
 * IEncrypter class that instantiates without error, between a "- Please Choose" entry and a "-
 * Browse Class" entry. Dialog initialisation, and later each selection in that combo or in
 * "Operation", runs showEncTypeFields or showOperationFields. These rebuild the Operation choices
 * from the chosen encrypter's capabilities and show or hide its key fields. Item events are
 * ignored until the dialog reports itself initialised.
 */
package com.lorlalia.custom.ide.ruleseditor.dialoghandlers;

import com.acquire.intelligentforms.ClassWrapper;
import com.acquire.intelligentforms.ClassWrapperFactory;
import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IGenericDialogHandler;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.ide.dialoghandlers.BaseDialogHandler;
import com.acquire.intelligentforms.ide.dialoghandlers.GenericDialogHelper;
import com.acquire.intelligentforms.ide.dialogs.DialogSpecComboBox;
import com.acquire.intelligentforms.ide.mappingeditor.dialoghandlers.SourceDialogHandler;
import com.lorlalia.custom.rules.encrypt.BaseJavaEncrpyter;
import com.lorlalia.custom.rules.encrypt.IEncrypter;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class EncryptionRuleDialogHandler extends BaseDialogHandler implements IGenericDialogHandler, ItemListener
{
	public EncryptionRuleDialogHandler()
	{
		super(false, true);
	}

	@Override
	public boolean performPrePopulatedInitialisation(ContextObject p_context, IGenericDialogSpec p_object)
	{
		return true;
	}

	@Override
	public void initialisePrePopulatedGenericDialog(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object)
	{
		super.initialisePrePopulatedGenericDialog(p_context, p_dialog, p_object);
		
		Object displayComponent = p_object.getDisplayComponent("EncryptionType");
		if (displayComponent instanceof DialogSpecComboBox)
		{
			// Re-register the combo box's item listeners in reverse order when this handler is the first of them, so that it is told first.
			ItemListener[] listeners = ((DialogSpecComboBox)displayComponent).getListeners(ItemListener.class);
			// When more than one listener is registered, one reversal moves this handler off index
			// 0, so later calls leave the order as it is.
			if (listeners != null && listeners.length > 0 && listeners[0] == this)
			{
				for (int i = 0; i < listeners.length; i++)
				{
					((DialogSpecComboBox)displayComponent).removeItemListener(listeners[i]);
				}
				for (int i = listeners.length - 1; i >= 0; i--)
				{
					((DialogSpecComboBox)displayComponent).addItemListener(listeners[i]);
				}
			}
			
			((DialogSpecComboBox)displayComponent).removeAllItems();
			((DialogSpecComboBox)displayComponent).addItem("- Please Choose");
			
			// Add the available encrypter classes to the list.
			List<ClassWrapper> encrypterClassList = ClassWrapperFactory.getFilteredClassWrapperObjectList(p_context, IEncrypter.class, null);
			// Classes that throw while loading are skipped, and so are classes for which
			// getClassWrapperInstance returns null, such as abstract ones.
			for (int i = 0; i < encrypterClassList.size(); i++)
			{
				try
				{
					Object encrypter = getClassWrapperInstance(encrypterClassList.get(i), null);
					if (encrypter != null)
					{
						((DialogSpecComboBox)displayComponent).addItem(encrypter);
					}
				}
				catch (Exception ex)
				{
					// Just ignore if a component fails to load.
				}
			}
			
			((DialogSpecComboBox)displayComponent).addItem("- Browse Class");
		}
	}

	@Override
	public void initialiseGenericDialog(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object)
	{
		super.initialiseGenericDialog(p_context, p_dialog, p_object);
		
		showEncTypeFields(p_context, p_dialog, p_object);
	}

	private void showEncTypeFields(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object)
	{
		// The value is either one of the two sentinel strings or an encrypter instance added to
		// the combo.
		Object encType = GenericDialogHelper.getFieldValue(p_object, "EncryptionType");
		
		// A custom class that instantiates is inserted just before "- Browse Class" and then
		// selected, so that entry stays last in the list.
		if ("- Browse Class".equals(encType))
		{
			ClassWrapper customClass = SourceDialogHandler.browseForCustomClass(getContextObject(), p_dialog, p_object, "Encryption Engine", IEncrypter.class, null);
			if (customClass != null)
			{
				try
				{
					encType = getClassWrapperInstance(customClass, null);
					if (encType != null)
					{
						Object displayComponent = p_object.getDisplayComponent("EncryptionType");
						
						((DialogSpecComboBox)displayComponent).removeItem("- Browse Class");
						((DialogSpecComboBox)displayComponent).addItem(encType);
						((DialogSpecComboBox)displayComponent).addItem("- Browse Class");
						((DialogSpecComboBox)displayComponent).setSelectedItem(encType);
					}
				}
				catch (Exception ex)
				{
					// The dialog reports the failure, and encType still holds the "- Browse Class"
					// string, so Operation is reduced to its placeholder.
					JOptionPane.showMessageDialog((Component)p_dialog, "Failed to load Custom Encyption class:\n" + "'" + customClass.getFullClassName() + "'.\n" + ex.getMessage(), "Custom Encyption Error", JOptionPane.ERROR_MESSAGE);
				}
			}
			else
			{
				// On a cancelled browse the combo falls back to the placeholder, and the string
				// still in encType gives Operation no real choices.
				GenericDialogHelper.setFieldValue(p_context, p_object, "EncryptionType", "- Please Choose");
			}
		}
		
		populateOperation(p_context, p_dialog, p_object, encType);
		showOperationFields(p_dialog, p_object);
	}
	
	private void populateOperation(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object, Object p_encrypter)
	{
		// An encrypter that can encrypt but not decrypt yields ["- Please Choose", "Encrypt"], and
		// any value that is not an IEncrypter yields only the placeholder.
		List<String> listOptions = new ArrayList<String>();
		listOptions.add("- Please Choose");
		
		if (p_encrypter instanceof IEncrypter)
		{
			if (((IEncrypter)p_encrypter).canPerformEncryption())
			{
				listOptions.add("Encrypt");
			}
			if (((IEncrypter)p_encrypter).canPerformDecryption())
			{
				listOptions.add("Decrypt");
			}
		}
		GenericDialogHelper.populateComboBox(p_context, p_object, "Operation", listOptions.toArray());
	}
	
	public static void showOperationFields(Object p_dialog, IGenericDialogSpec p_object)
	{
		Object opType = GenericDialogHelper.getFieldValue(p_object, "Operation");
		Object encType = GenericDialogHelper.getFieldValue(p_object, "EncryptionType");
		
		// Only BaseJavaEncrpyter instances have their key fields toggled. "Encrypt" shows
		// PublicKey and hides PrivateKey, "Decrypt" does the reverse, and the placeholder hides
		// both.
		if (encType instanceof BaseJavaEncrpyter)
		{
			GenericDialogHelper.showField(p_dialog, (IGenericDialogSpec)encType, "PublicKey", "Encrypt".equals(opType));
			GenericDialogHelper.showField(p_dialog, (IGenericDialogSpec)encType, "PrivateKey", "Decrypt".equals(opType));
		}
	}

	@Override
	public void itemStateChanged(ItemEvent p_event)
	{
		// Drops events fired while the dialog is still being built, for example by the combo
		// repopulation above.
		if (!GenericDialogHelper.isInitialised(m_dialog))
		{
			return;
		}
		
		// Only the SELECTED half of a selection change is handled, so one change of item triggers
		// one refresh.
		if (p_event.getStateChange() == ItemEvent.SELECTED && m_object != null)
		{
			if (p_event.getSource() == m_object.getDisplayComponent("EncryptionType"))
			{
				showEncTypeFields(getContextObject(), m_dialog, m_object);
			}
			else if (p_event.getSource() == m_object.getDisplayComponent("Operation"))
			{
				showOperationFields(m_dialog, m_object);
			}
		}
	}

	private static Object getClassWrapperInstance(ClassWrapper p_classWrapper, ContextObject p_context) throws IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException
	{
		Object item = null;
		
		// A null wrapper, a missing class object or an abstract class returns null, which callers
		// treat as "skip".
		if (p_classWrapper != null && p_classWrapper.getClassObject() != null && !Modifier.isAbstract(p_classWrapper.getClassObject().getModifiers()))
		{
			item = p_classWrapper.getNewInstance(p_context);
			if (item instanceof IGenericDialogSpec)
			{
				// Defaults are applied so that the instance's own fields start filled when it is
				// shown in the dialog.
				GenericDialogHelper.applyDefaultValues((IGenericDialogSpec)item, true);
			}
		}
		
		return item;
	}
}
