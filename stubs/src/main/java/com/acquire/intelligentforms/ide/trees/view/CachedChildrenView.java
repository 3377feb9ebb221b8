// Stand-in for the Acquire Intelligent Forms host (not the product): a view whose nodes' children are lists it builds and caches (rebuilt when the root changes).
package com.acquire.intelligentforms.ide.trees.view;

import com.acquire.util.IndexList;
import java.util.HashMap;
import java.util.Map;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * A node with a cached list has those children; any other node has its children in the view beneath.
 */
public class CachedChildrenView implements ITreeViewModel
{
    protected Map<Object, IndexList> m_indexChildList = new HashMap<Object, IndexList>();
    private final ITreeViewModel m_nextView;
    private Object m_cachedRoot;

    public CachedChildrenView(ITreeViewModel p_nextView)
    {
        m_nextView = p_nextView;
    }

    protected void createCache()
    {
        initCache();
        refreshCache();
    }

    public void initCache()
    {
        m_indexChildList.clear();
    }

    public void refreshCache()
    {
        cacheRefresh();
    }

    /**
     * Builds the cached child lists (none here).
     */
    public void cacheRefresh()
    {
    }

    public IndexList createCachedChildList(Object p_parent)
    {
        IndexList children = new IndexList();
        m_indexChildList.put(p_parent, children);
        return children;
    }

    public IndexList getCachedChildList(Object p_parent)
    {
        return m_indexChildList.get(p_parent);
    }

    private IndexList cached(Object p_parent)
    {
        if (m_cachedRoot != getRoot())
        {
            m_cachedRoot = getRoot();
            createCache();
        }
        return m_indexChildList.get(p_parent);
    }

    public Object getObjectToRenderForIcon(Object p_node)
    {
        return p_node;
    }

    public Object getRoot()
    {
        return m_nextView.getRoot();
    }

    public Object getChild(Object p_parent, int p_index)
    {
        IndexList children = cached(p_parent);
        return children != null ? children.getKey(p_index) : m_nextView.getChild(p_parent, p_index);
    }

    public int getChildCount(Object p_parent)
    {
        IndexList children = cached(p_parent);
        return children != null ? children.size() : m_nextView.getChildCount(p_parent);
    }

    public boolean isLeaf(Object p_node)
    {
        return getChildCount(p_node) == 0;
    }

    public int getIndexOfChild(Object p_parent, Object p_child)
    {
        IndexList children = cached(p_parent);
        return children != null ? children.getKeyIndex(p_child) : m_nextView.getIndexOfChild(p_parent, p_child);
    }

    public void valueForPathChanged(TreePath p_path, Object p_value)
    {
        m_nextView.valueForPathChanged(p_path, p_value);
    }

    public void addTreeModelListener(TreeModelListener p_listener)
    {
        m_nextView.addTreeModelListener(p_listener);
    }

    public void removeTreeModelListener(TreeModelListener p_listener)
    {
        m_nextView.removeTreeModelListener(p_listener);
    }

    /**
     * A node that only shows a text.
     */
    public static class DisplayTreeNode
    {
        private final String m_displayString;

        public DisplayTreeNode(String p_displayString)
        {
            m_displayString = p_displayString;
        }

        public String getDisplayString()
        {
            return m_displayString;
        }

        public String toString()
        {
            return getDisplayString();
        }
    }
}
