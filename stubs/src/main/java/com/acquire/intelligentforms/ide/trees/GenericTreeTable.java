// Stand-in for the Acquire Intelligent Forms host (not the product): an IDE tree table over the entity tree, built from the hooks its subclasses override.
package com.acquire.intelligentforms.ide.trees;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.ide.trees.view.ITreeViewModel;
import com.acquire.util.ui.swing.treetable.ITreeTableModel;
import com.acquire.util.ui.swing.treetable.JTreeTable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.swing.JFrame;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

public abstract class GenericTreeTable extends JTreeTable
{
    private static final long serialVersionUID = 1L;

    private final EntityTreeModel m_entityTree = new EntityTreeModel();
    private final ITreeTableModel m_treeTableModel;

    public GenericTreeTable(ContextObject p_context, JFrame p_parentFrame, String p_name)
    {
        setName(p_name);
        m_treeTableModel = createTreeTableModel(p_context, addViewToTreeModel(p_context, m_entityTree));
        setTreeTableModel(m_treeTableModel, createTreeTableCellRender(m_treeTableModel, p_parentFrame, p_name));
        initialiseColumns();
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    protected JTreeTable.TreeTableCellRenderer createTreeTableCellRender(ITreeTableModel p_treeTableModel, JFrame p_parentFrame, String p_rendererName)
    {
        TreeTableCellRenderer tree = new TreeTableCellRenderer(p_treeTableModel);
        tree.setName(p_rendererName);
        tree.setCellRenderer(new GenericTreeCellRenderer(p_parentFrame));
        return tree;
    }

    /**
     * Lays views over the entity tree; none here.
     */
    protected ITreeViewModel addViewToTreeModel(ContextObject p_context, ITreeViewModel p_treeModel)
    {
        return p_treeModel;
    }

    protected abstract ITreeTableModel createTreeTableModel(ContextObject p_context, ITreeViewModel p_treeModel);

    protected void initialiseColumns()
    {
    }

    public ITreeTableModel getTreeTableModel()
    {
        return m_treeTableModel;
    }

    public void setRootNode(Object p_root)
    {
        m_entityTree.setRoot(p_root);
    }

    /**
     * The entities from a root down: an entity's children are its children list.
     */
    private static class EntityTreeModel implements ITreeViewModel
    {
        private final List<TreeModelListener> m_listeners = new ArrayList<TreeModelListener>();
        private Object m_root;

        void setRoot(Object p_root)
        {
            m_root = p_root;
            TreeModelEvent event = new TreeModelEvent(this, p_root == null ? (TreePath)null : new TreePath(p_root));
            for (TreeModelListener listener : new ArrayList<TreeModelListener>(m_listeners))
            {
                listener.treeStructureChanged(event);
            }
        }

        @SuppressWarnings("unchecked")
        private List<Object> children(Object p_parent)
        {
            return p_parent instanceof GenericEntity ? ((GenericEntity)p_parent).getChildrenList() : Collections.emptyList();
        }

        public Object getRoot() { return m_root; }

        public Object getChild(Object p_parent, int p_index) { return children(p_parent).get(p_index); }

        public int getChildCount(Object p_parent) { return children(p_parent).size(); }

        public boolean isLeaf(Object p_node) { return children(p_node).isEmpty(); }

        public void valueForPathChanged(TreePath p_path, Object p_value) { }

        public int getIndexOfChild(Object p_parent, Object p_child) { return children(p_parent).indexOf(p_child); }

        public void addTreeModelListener(TreeModelListener p_listener) { m_listeners.add(p_listener); }

        public void removeTreeModelListener(TreeModelListener p_listener) { m_listeners.remove(p_listener); }
    }
}
