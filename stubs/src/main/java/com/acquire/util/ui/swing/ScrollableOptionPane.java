// Stand-in for the Acquire Intelligent Forms host (not the product): a message box whose text scrolls.
package com.acquire.util.ui.swing;

import java.awt.Component;
import java.awt.Dimension;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ScrollableOptionPane
{
    public static void showMessageDialog(Component p_parent, String p_title, String p_preText, String p_text, String p_postText, int p_messageType)
    {
        JTextArea text = new JTextArea(p_text);
        text.setEditable(false);
        JScrollPane scroller = new JScrollPane(text);
        scroller.setPreferredSize(new Dimension(600, 200));
        JOptionPane.showMessageDialog(p_parent, new Object[] {p_preText == null ? "" : p_preText, scroller, p_postText == null ? "" : p_postText}, p_title, p_messageType);
    }
}
