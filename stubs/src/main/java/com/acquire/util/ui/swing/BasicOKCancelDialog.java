// Stand-in for the Acquire Intelligent Forms host (not the product): a dialog with a main panel and OK and Cancel buttons.
package com.acquire.util.ui.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class BasicOKCancelDialog extends JDialog
{
    private static final long serialVersionUID = 1L;

    private final JPanel m_mainPanel = new JPanel(new GridBagLayout());
    private boolean m_ok;

    public BasicOKCancelDialog(Frame p_owner, String p_title, boolean p_modal)
    {
        super(p_owner, p_title, p_modal);
        JPanel buttons = new JPanel();
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(e -> close(true));
        cancel.addActionListener(e -> close(false));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(m_mainPanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    private void close(boolean p_ok)
    {
        m_ok = p_ok;
        setVisible(false);
    }

    public void addToMainPanel(Component p_component, GridBagConstraints p_constraints)
    {
        m_mainPanel.add(p_component, p_constraints);
    }

    public void addContentPanel(Component p_component)
    {
        m_mainPanel.add(p_component, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Shows the dialog (a modal one until it is closed); true when OK closed it.
     */
    public boolean showDialog(boolean p_ignored)
    {
        m_ok = false;
        setVisible(true);
        return m_ok;
    }
}
