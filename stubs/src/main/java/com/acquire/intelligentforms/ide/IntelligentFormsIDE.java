// Stand-in for the Acquire Intelligent Forms host (not the product): the Intelligent Forms IDE window.
package com.acquire.intelligentforms.ide;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.ide.datatypeseditor.DataTypeEditor;
import com.acquire.intelligentforms.ide.dialoghandlers.GenericDialogHelper;
import com.acquire.intelligentforms.ide.dictionaryeditor.DictionaryEditor;
import com.acquire.intelligentforms.ide.dictionaryeditor.trees.DictionaryTree;
import com.acquire.intelligentforms.ide.editor.GenericEditor;
import com.acquire.intelligentforms.ide.mappingeditor.MappingEditor;
import com.acquire.intelligentforms.ide.mappingeditor.trees.MappingTree;
import com.acquire.intelligentforms.ide.presentationeditor.PresentationEditor;
import com.acquire.intelligentforms.ide.producteditor.ProductEditor;
import com.acquire.intelligentforms.ide.producteditor.trees.ProductTree;
import com.acquire.intelligentforms.ide.ruleseditor.RulesEditor;
import com.acquire.intelligentforms.ide.themeseditor.ThemesEditor;
import com.acquire.intelligentforms.ide.trees.GenericTree;
import com.acquire.util.GuiUtility;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JFrame;

/**
 * Its editors (data types, dictionary, mapping, rules, products, presentation, themes) each have a
 * tree on their root node of the project.
 */
public class IntelligentFormsIDE extends ProjectIDE
{
    private static final long serialVersionUID = 1L;

    private static final Class<?>[] EDITORS = {DataTypeEditor.class, DictionaryEditor.class, MappingEditor.class, RulesEditor.class,
        ProductEditor.class, PresentationEditor.class, ThemesEditor.class};
    private static final String[] EDITOR_NAMES = {DataTypeEditor.getEditorName(), DictionaryEditor.getEditorName(), MappingEditor.getEditorName(),
        RulesEditor.getEditorName(), ProductEditor.getEditorName(), PresentationEditor.getEditorName(), ThemesEditor.getEditorName()};
    /** The class of each editor's tree. */
    private static final Class<?>[] TREES = {GenericTree.class, DictionaryTree.class, MappingTree.class, GenericTree.class, ProductTree.class,
        GenericTree.class, GenericTree.class};

    private final Map<String, GenericEditor> m_editors = new HashMap<String, GenericEditor>();

    /**
     * The editors' icon files, under the IDE's working directory, in the order of the editors.
     */
    public String[] getEditorIcons()
    {
        return new String[]{"/images/datatypes.gif", "/images/dictionary.gif", "/images/mapping.gif", "/images/rules.gif", "/images/products.gif",
            "/images/presentation.gif", "/images/themes.gif"};
    }

    /**
     * The class name of the editor whose tree has that root node.
     */
    public String getEditorForRootNode(GenericNode p_root)
    {
        for (int i = 0; i < EDITORS.length; i++)
        {
            if (GenericDialogHelper.getRootNodeForEditor(getFormContext(), EDITOR_NAMES[i]) == p_root)
            {
                return EDITORS[i].getName();
            }
        }
        return null;
    }

    /**
     * The open editor of that class, else its editor of the project's trees.
     */
    public Object getEditor(String p_className)
    {
        Object editor = super.getEditor(p_className);
        return editor != null ? editor : m_editors.get(p_className);
    }

    /**
     * Also shows each editor's root node in its tree.
     */
    public void refreshEditors()
    {
        super.refreshEditors();
        for (int i = 0; i < EDITORS.length; i++)
        {
            Class<?> treeClass = TREES[i];
            m_editors.computeIfAbsent(EDITORS[i].getName(), p_name ->
            {
                try
                {
                    return (GenericEditor)Class.forName(p_name).getConstructor(ConnectIDE.class, ContextObject.class, GenericTree.class).newInstance(this,
                        getFormContext(), treeClass.getConstructor(JFrame.class).newInstance(this));
                }
                catch (ReflectiveOperationException e)
                {
                    throw new IllegalStateException(p_name, e);
                }
            }).getTree().setRoot(GenericDialogHelper.getRootNodeForEditor(getFormContext(), EDITOR_NAMES[i]));
        }
    }

    /**
     * The ends of the paths of the files that the IDE writes beside a project by itself (kept out
     * of version control): the stand-in IDE writes none.
     */
    public static String[] getUpdateFiles()
    {
        return new String[0];
    }

    /**
     * Closes the open project and opens that one: 1 when it opened, else 0 (the reason shown).
     */
    public int openProjectAndRefresh(String p_fileName)
    {
        closeProject();
        try
        {
            openProject(p_fileName);
            return 1;
        }
        catch (Exception e)
        {
            GuiUtility.warn(this, "Unable to open project " + p_fileName + ": " + e.getMessage());
            return 0;
        }
    }
}
