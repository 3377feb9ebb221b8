// Stand-in for the Acquire Intelligent Forms host (not the product): the IDE's JTree.
package com.acquire.util.ui.swing.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class JTreeEx extends JTree
{
    private static final long serialVersionUID = 1L;

    public JTreeEx()
    {
        addPopupAndDoubleClick();
    }

    public JTreeEx(TreeModel p_model)
    {
        super(p_model);
        addPopupAndDoubleClick();
    }

    /**
     * A right click on a node selects it and shows constructPopup(); a left double click calls handleMouseLeftDoubleClick.
     */
    private void addPopupAndDoubleClick()
    {
        addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent p_event)
            {
                TreePath path = getPathForLocation(p_event.getX(), p_event.getY());
                if (path != null && (p_event.isPopupTrigger() || SwingUtilities.isRightMouseButton(p_event)))
                {
                    setSelectionPath(path);
                    JPopupMenu popup = constructPopup();
                    if (popup != null && popup.getComponentCount() > 0)
                    {
                        popup.show(JTreeEx.this, p_event.getX(), p_event.getY());
                    }
                }
                else if (path != null && p_event.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(p_event))
                {
                    handleMouseLeftDoubleClick(p_event);
                }
            }
        });
    }

    protected JPopupMenu constructPopup()
    {
        return null;
    }

    protected void handleMouseLeftDoubleClick(MouseEvent p_event)
    {
    }

    /**
     * Expands (or collapses) the path and, where asked, every path below it.
     */
    public void expandTree(TreePath p_path, boolean p_expand, boolean p_recursive)
    {
        if (p_recursive)
        {
            Object node = p_path.getLastPathComponent();
            for (int i = 0; i < getModel().getChildCount(node); i++)
            {
                expandTree(p_path.pathByAddingChild(getModel().getChild(node, i)), p_expand, true);
            }
        }
        if (p_expand)
        {
            expandPath(p_path);
        }
        else
        {
            collapsePath(p_path);
        }
    }
}
