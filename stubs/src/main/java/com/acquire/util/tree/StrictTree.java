// Stand-in for the Acquire Intelligent Forms host (not the product): a tree of typed nodes with a popup menu and double-click.
package com.acquire.util.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class StrictTree<N extends StrictTreeNode<?, N>> extends JTree
{
    private static final long serialVersionUID = 1L;

    public StrictTree(N p_root)
    {
        super(new DefaultTreeModel(p_root));
        addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent p_event)
            {
                TreePath path = getPathForLocation(p_event.getX(), p_event.getY());
                if (path != null && (p_event.isPopupTrigger() || SwingUtilities.isRightMouseButton(p_event)))
                {
                    setSelectionPath(path);
                    JPopupMenu popup = constructPopup();
                    if (popup != null)
                    {
                        popup.show(StrictTree.this, p_event.getX(), p_event.getY());
                    }
                }
                else if (path != null && p_event.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(p_event))
                {
                    handleMouseLeftDoubleClick(p_event);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public N getSelectedNode()
    {
        TreePath path = getSelectionPath();
        return path == null ? null : (N)path.getLastPathComponent();
    }

    protected JPopupMenu constructPopup()
    {
        return null;
    }

    protected void handleMouseLeftDoubleClick(MouseEvent p_event)
    {
    }
}
