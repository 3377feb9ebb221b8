// Stand-in for the Acquire Intelligent Forms host (not the product): what dialog handlers do to the fields of an open generic dialog.
package com.acquire.intelligentforms.ide.dialoghandlers;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.RequiredAttributes;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.IDEState;
import com.acquire.intelligentforms.ide.datatypeseditor.DataTypeEditor;
import com.acquire.intelligentforms.ide.dictionaryeditor.DictionaryEditor;
import com.acquire.intelligentforms.ide.dialogs.GenericDialog;
import com.acquire.intelligentforms.ide.mappingeditor.MappingEditor;
import com.acquire.intelligentforms.ide.presentationeditor.PresentationEditor;
import com.acquire.intelligentforms.ide.producteditor.ProductEditor;
import com.acquire.intelligentforms.ide.ruleseditor.RulesEditor;
import com.acquire.intelligentforms.ide.themeseditor.ThemesEditor;
import com.acquire.intelligentforms.ide.util.ChooserEvent;
import com.acquire.intelligentforms.ide.util.ChooserObject;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.util.ConvertUtility;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

public class GenericDialogHelper
{
    /** The class (simple name) of each editor's root node, a child of the project, by editor name. */
    private static final Map<String, String> s_editorRoots = Map.of(DataTypeEditor.getEditorName(), "TypesRoot", DictionaryEditor.getEditorName(),
        "DictionaryRoot", MappingEditor.getEditorName(), "IntegrationRoot", RulesEditor.getEditorName(), "RulesRoot", ProductEditor.getEditorName(),
        "ProductsRoot", PresentationEditor.getEditorName(), "PresentationRoot", ThemesEditor.getEditorName(), "ThemesRoot");

    public static boolean isInitialised(Object p_dialog)
    {
        return p_dialog instanceof GenericDialog && ((GenericDialog)p_dialog).isInitialised();
    }

    /**
     * The value in the attribute's field ("Y"/"N" for a check box, the selected item of a combo box,
     * the text of a text field); the spec's attribute where the spec has no such field open.
     */
    public static Object getFieldValue(IGenericDialogSpec p_object, String p_attributeName)
    {
        Object field = GenericDialog.getDisplayComponent(p_object, p_attributeName);
        if (field instanceof AbstractButton)
        {
            return ConvertUtility.convertToString(((AbstractButton)field).isSelected());
        }
        if (field instanceof JComboBox)
        {
            return ((JComboBox<?>)field).getSelectedItem();
        }
        if (field instanceof JTextComponent)
        {
            return ((JTextComponent)field).getText();
        }
        return p_object instanceof GenericEntity ? ((GenericEntity)p_object).getAttribute(p_attributeName) : null;
    }

    public static boolean getBooleanFieldValue(IGenericDialogSpec p_object, String p_attributeName)
    {
        return ConvertUtility.convertToBoolean(getFieldValue(p_object, p_attributeName), false);
    }

    /**
     * Puts the value into the attribute's field (a combo box selects the item equal to it, or of its
     * class); into the spec's attribute where the spec has no such field open.
     */
    @SuppressWarnings("unchecked")
    public static void setFieldValue(ContextObject p_context, IGenericDialogSpec p_object, String p_attributeName, Object p_value)
    {
        Object field = GenericDialog.getDisplayComponent(p_object, p_attributeName);
        if (field instanceof AbstractButton)
        {
            ((AbstractButton)field).setSelected(ConvertUtility.convertToBoolean(p_value, false));
        }
        else if (field instanceof JComboBox)
        {
            JComboBox<Object> combo = (JComboBox<Object>)field;
            for (int i = 0; i < combo.getItemCount(); i++)
            {
                Object item = combo.getItemAt(i);
                if (p_value != null && !(p_value instanceof String) && item != p_value && item.getClass() == p_value.getClass())
                {
                    combo.removeItemAt(i);
                    combo.insertItemAt(p_value, i);
                }
            }
            combo.setSelectedItem(p_value);
        }
        else if (field instanceof JTextComponent)
        {
            ((JTextComponent)field).setText(p_value == null ? "" : p_value.toString());
        }
        else if (field instanceof JLabel)
        {
            ((JLabel)field).setText(p_value == null ? "" : p_value.toString());
        }
        else if (field == null && p_object instanceof GenericEntity)
        {
            ((GenericEntity)p_object).setAttribute(p_attributeName, p_value);
        }
    }

    /**
     * Gives each attribute that the spec's class registered a default for, and that is unset, that default.
     */
    public static void applyDefaultValues(IGenericDialogSpec p_object, boolean p_ignored)
    {
        if (p_object instanceof GenericAttributeNode)
        {
            ((GenericAttributeNode)p_object).applyDefaultValues(p_ignored);
        }
    }

    public static void showField(Object p_dialog, IGenericDialogSpec p_object, String p_attributeName, boolean p_show)
    {
        if (p_dialog instanceof GenericDialog)
        {
            ((GenericDialog)p_dialog).showField(p_object, p_attributeName, p_show);
        }
    }

    public static boolean isFieldVisible(GenericDialog p_dialog, IGenericDialogSpec p_object, String p_attributeName, boolean p_ignored)
    {
        return p_dialog != null && p_dialog.isFieldVisible(p_object, p_attributeName);
    }

    /**
     * Replaces the items of the attribute's combo box, keeping the selected one where it is still offered.
     */
    @SuppressWarnings("unchecked")
    public static void populateComboBox(ContextObject p_context, IGenericDialogSpec p_object, String p_attributeName, Object[] p_items)
    {
        Object field = GenericDialog.getDisplayComponent(p_object, p_attributeName);
        if (field instanceof JComboBox)
        {
            JComboBox<Object> combo = (JComboBox<Object>)field;
            Object selected = combo.getSelectedItem();
            combo.removeAllItems();
            for (Object item : p_items)
            {
                combo.addItem(item);
            }
            combo.setSelectedItem(selected);
        }
    }

    /**
     * Makes the attribute's chooser offer the project's master rules only (not the rules run when a rule is true or false).
     */
    public static void setupRulesChooserForMasterRules(Object p_dialog, IGenericDialogSpec p_object, String p_attributeName)
    {
        Object field = GenericDialog.getDisplayComponent(p_object, p_attributeName);
        if (field instanceof JComponent)
        {
            ((JComponent)field).putClientProperty(GenericDialog.CHOOSER_CLASS, Rule.class);
            ((JComponent)field).putClientProperty(GenericDialog.MASTER_RULES, Boolean.TRUE);
        }
    }

    /**
     * Stores the path chosen for the attribute as a dynamic path: relative to the host's working
     * directory (where runtime file names are resolved) when it lies inside it.
     */
    public static void replaceFilePathWithDynamicPath(FormContext p_context, ChooserEvent p_event, String p_attributeName, IGenericDialogSpec p_object, Object p_unused)
    {
        Object chosen = p_event.getChooserObject() != null ? p_event.getChooserObject() : getFieldValue(p_object, p_attributeName);
        if (chosen != null && !chosen.toString().isEmpty())
        {
            Path path = new File(chosen.toString()).getAbsoluteFile().toPath().normalize();
            Path base = Paths.get("").toAbsolutePath();
            String dynamicPath = path.startsWith(base) ? base.relativize(path).toString().replace(File.separatorChar, '/') : path.toString();
            setFieldValue(p_context, p_object, p_attributeName, dynamicPath);
        }
    }

    public static void enableField(GenericDialog p_dialog, IGenericDialogSpec p_object, String p_attributeName, boolean p_enable)
    {
        Object field = GenericDialog.getDisplayComponent(p_object, p_attributeName);
        if (field instanceof JComponent)
        {
            ((JComponent)field).setEnabled(p_enable);
        }
    }

    /**
     * The chooser of the attribute's field (made on first asking), or null where the field has none.
     */
    public static ChooserObject getChooserObject(GenericDialog p_dialog, IGenericDialogSpec p_object, String p_attributeName)
    {
        Object field = GenericDialog.getDisplayComponent(p_object, p_attributeName);
        if (!(field instanceof JComponent) || ((JComponent)field).getClientProperty(GenericDialog.CHOOSER_CLASS) == null)
        {
            return null;
        }
        if (((JComponent)field).getClientProperty(ChooserObject.class) == null)
        {
            ((JComponent)field).putClientProperty(ChooserObject.class, new ChooserObject());
        }
        return (ChooserObject)((JComponent)field).getClientProperty(ChooserObject.class);
    }

    /**
     * Makes the attribute's chooser offer only entities of that class (or its subclasses).
     */
    public static void setSelectableTypesForField(GenericDialog p_dialog, IGenericDialogSpec p_object, String p_attributeName, String p_className)
    {
        Object field = GenericDialog.getDisplayComponent(p_object, p_attributeName);
        if (field instanceof JComponent)
        {
            try
            {
                ((JComponent)field).putClientProperty(GenericDialog.CHOOSER_CLASS, Class.forName(p_className));
            }
            catch (ClassNotFoundException e)
            {
                throw new IllegalArgumentException(p_className, e);
            }
        }
    }

    /**
     * The root node of the named editor's tree in the context's project, or null where the project has none.
     */
    public static GenericNode getRootNodeForEditor(ContextObject p_context, String p_editorName)
    {
        for (Object child : p_context.getProject() == null ? List.of() : p_context.getProject().getChildrenList())
        {
            if (child.getClass().getSimpleName().equals(s_editorRoots.get(p_editorName)))
            {
                return (GenericNode)child;
            }
        }
        return null;
    }

    /**
     * Makes a rules chooser show the master rules (the plain chooser here shows the rules tree as it is).
     */
    public static class MasterRulesChooserConfigurator
    {
    }

    /**
     * Where the IDE looks for a project's libraries: the folder of the project file.
     */
    public static String getDefaultLibrariesLocation(FormContext p_context, IDEState p_state)
    {
        String fileName = p_context == null || p_context.getProject() == null ? null : p_context.getProject().getFileName();
        return fileName == null ? null : new File(fileName).getAbsoluteFile().getParent();
    }

    /**
     * The file of values last saved for the dialog spec: none kept here.
     */
    public static String getDefaultValuesFileForDialogSpec(ConnectIDE p_ide, GenericAttributeNode p_spec)
    {
        return null;
    }

    public static void populateDialogSpecFromPropertiesFile(Object p_ignored, GenericAttributeNode p_spec, boolean p_ignored2, String p_fileName)
    {
    }
}
