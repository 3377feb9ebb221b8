package com.lorlalia.custom.ide.componentinventory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The inventory tree: the root, its project records, and each project's import and export records.
 */
public class ComponentInventoryModel
  implements TreeModel
{
    private ComponentInventoryRoot m_root;
    private List<TreeModelListener> m_listeners = new ArrayList<TreeModelListener>();

    public ComponentInventoryModel(
      ComponentInventoryRoot p_root
      )
    {
        m_root = p_root;
    }

    public Object getRoot()
    {
        return m_root;
    }

    private List<?> getChildren(
      Object p_parent
      )
    {
        if (p_parent instanceof ComponentInventoryRoot) { return ((ComponentInventoryRoot)p_parent).getProjectRecords(); }
        if (p_parent instanceof ProjectRecord) { return ((ProjectRecord)p_parent).getRecords(); }
        return new ArrayList<Object>();
    }

    public Object getChild(
      Object p_parent,
      int p_index
      )
    {
        return getChildren(p_parent).get(p_index);
    }

    public int getChildCount(
      Object p_parent
      )
    {
        return getChildren(p_parent).size();
    }

    public boolean isLeaf(
      Object p_node
      )
    {
        return (p_node instanceof ComponentImportRecord) || (p_node instanceof ComponentExportRecord);
    }

    public int getIndexOfChild(
      Object p_parent,
      Object p_child
      )
    {
        return getChildren(p_parent).indexOf(p_child);
    }

    public void valueForPathChanged(
      TreePath p_path,
      Object p_newValue
      )
    {
    }

    public void addTreeModelListener(
      TreeModelListener p_listener
      )
    {
        m_listeners.add(p_listener);
    }

    public void removeTreeModelListener(
      TreeModelListener p_listener
      )
    {
        m_listeners.remove(p_listener);
    }

    public void fireTreeStructureChanged(
      TreeModelEvent p_event
      )
    {
        for (TreeModelListener listener : new ArrayList<TreeModelListener>(m_listeners))
          { listener.treeStructureChanged(p_event); }
    }

    public void fireTreeNodesRemoved(
      TreeModelEvent p_event
      )
    {
        for (TreeModelListener listener : new ArrayList<TreeModelListener>(m_listeners))
          { listener.treeNodesRemoved(p_event); }
    }
}
