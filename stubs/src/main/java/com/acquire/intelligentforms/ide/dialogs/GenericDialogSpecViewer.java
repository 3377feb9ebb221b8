// Stand-in for the Acquire Intelligent Forms host (not the product): a dialog that edits a dialog spec's attributes.
package com.acquire.intelligentforms.ide.dialogs;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.RequiredAttributes;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.util.ConvertUtility;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GenericDialogSpecViewer extends JDialog
{
    private static final long serialVersionUID = 1L;

    private boolean m_ok;

    public GenericDialogSpecViewer(ConnectIDE p_ide, ContextObject p_context, String p_title, boolean p_modal)
    {
        super(p_ide, p_title, p_modal);
    }

    /**
     * Whether OK marks the project amended: the spec is no project entity here.
     */
    public void setOverrideProjectAmended(boolean p_override)
    {
    }

    /**
     * Shows one field per attribute registered for the spec's class (a check box for check-box
     * types, a text field otherwise, each named by its attribute) holding the spec's value or
     * default; OK writes the fields back into the spec's attributes and gives true.
     */
    public boolean showDialog(String p_title, int p_ignored, Object p_ignored2, IGenericDialogSpec p_spec, Object p_ignored3, boolean p_ignored4)
    {
        GenericAttributeNode spec = (GenericAttributeNode)p_spec;
        RequiredAttributes attributes = RequiredAttributes.getRequiredAttributesObject(spec.getClass(), null, false);
        List<Object> names = attributes.getColumn("Names");
        List<Object> labels = attributes.getColumn("Label");
        List<Object> types = attributes.getColumn("ComponentType");
        Map<String, JComponent> fields = new LinkedHashMap<String, JComponent>();
        JPanel panel = new JPanel(new GridLayout(0, 2));
        for (int i = 0; i < names.size(); i++)
        {
            Object value = spec.getAttributeOrDefaultValue((String)names.get(i));
            JComponent field = String.valueOf(types.get(i)).toLowerCase().endsWith("checkbox")
                ? new JCheckBox("", ConvertUtility.convertToBoolean(value, false))
                : new JTextField(value == null ? "" : value.toString());
            field.setName((String)names.get(i));
            fields.put((String)names.get(i), field);
            panel.add(new JLabel(String.valueOf(labels.get(i))));
            panel.add(field);
        }
        JButton ok = new JButton("OK");
        ok.addActionListener(p_event ->
        {
            m_ok = true;
            dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(p_event -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setTitle(p_title);
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
        for (Map.Entry<String, JComponent> field : m_ok ? fields.entrySet() : new LinkedHashMap<String, JComponent>().entrySet())
        {
            spec.setAttribute(field.getKey(), field.getValue() instanceof JCheckBox
                ? ConvertUtility.convertToString(((JCheckBox)field.getValue()).isSelected())
                : ((JTextField)field.getValue()).getText());
        }
        return m_ok;
    }
}
