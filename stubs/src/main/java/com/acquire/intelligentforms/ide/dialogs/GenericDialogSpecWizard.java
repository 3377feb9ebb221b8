// Stand-in for the Acquire Intelligent Forms host (not the product): a wizard whose steps show the fields its class registered, tab by tab, with Back, Next and Finish.
package com.acquire.intelligentforms.ide.dialogs;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.RequiredAttributes;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.dialoghandlers.GenericDialogHelper;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * The wizard is its own spec: its attributes are kept by the wizard, each step shows the tabs named
 * for it. Next asks goForwards, then displayNextStep; Finish asks goForwards, then finish.
 */
public class GenericDialogSpecWizard extends GenericDialogSpecViewer implements IGenericDialogSpec, ActionListener
{
    private static final long serialVersionUID = 1L;

    /** Class identifier, then StepNames, StepDescriptions, StepImages or StepTabs. */
    private static final Map<String, Map<String, List<Object>>> s_steps = new HashMap<String, Map<String, List<Object>>>();

    private final Map<String, Object> m_attributes = new HashMap<String, Object>();
    private final JLabel m_description = new JLabel();
    private final JButton m_back = new JButton("< Back");
    private final JButton m_next = new JButton("Next >");
    private final JButton m_finish = new JButton("Finish");
    private JPanel m_buttonBar;
    private int m_step;
    private boolean m_finished;

    public GenericDialogSpecWizard(JFrame p_parentFrame, ContextObject p_context, boolean p_ignored)
    {
        super(p_parentFrame, p_context, "", true);
        m_back.addActionListener(e -> back());
        m_next.addActionListener(e -> forwards(false));
        m_finish.addActionListener(e -> forwards(true));
    }

    public static void setRequiredAttributesNames(String p_class, String[] p_values) { GenericAttributeNode.setRequiredAttributesNames(p_class, p_values); }

    public static void setRequiredAttributesLabel(String p_class, String[] p_values) { GenericAttributeNode.setRequiredAttributesLabel(p_class, p_values); }

    public static void setRequiredAttributesHelpText(String p_class, String[] p_values) { GenericAttributeNode.setRequiredAttributesHelpText(p_class, p_values); }

    public static void setRequiredAttributesComponentType(String p_class, String[] p_values) { GenericAttributeNode.setRequiredAttributesComponentType(p_class, p_values); }

    public static void setRequiredAttributesComponentValue(String p_class, Object[] p_values) { GenericAttributeNode.setRequiredAttributesComponentValue(p_class, p_values); }

    public static void setRequiredAttributesManadatory(String p_class, boolean[] p_values) { GenericAttributeNode.setRequiredAttributesManadatory(p_class, p_values); }

    public static void setRequiredAttributesEntityDependence(String p_class, Class<?>[] p_values) { GenericAttributeNode.setRequiredAttributesEntityDependence(p_class, p_values); }

    public static void setRequiredAttributesListener(String p_class, boolean[] p_values) { GenericAttributeNode.setRequiredAttributesListener(p_class, p_values); }

    public static void setRequiredAttributesDefaultValues(String p_class, String[] p_values) { GenericAttributeNode.setRequiredAttributesDefaultValues(p_class, p_values); }

    public static void setRequiredAttributesTab(String p_class, String[] p_values) { GenericAttributeNode.setRequiredAttributesTab(p_class, p_values); }

    public static void setRequiredAttributesDisplayOnNewLine(String p_class, int[] p_values) { GenericAttributeNode.setRequiredAttributesDisplayOnNewLine(p_class, p_values); }

    public static void setRequiredTabNames(String p_class, String[] p_values) { GenericAttributeNode.setRequiredTabNames(p_class, p_values); }

    public static void setWizardAttributesStepNames(String p_class, String[] p_values) { appendStep(p_class, "StepNames", p_values); }

    public static void setWizardAttributesStepDescriptions(String p_class, String[] p_values) { appendStep(p_class, "StepDescriptions", p_values); }

    public static void setWizardAttributesStepImages(String p_class, String[] p_values) { appendStep(p_class, "StepImages", p_values); }

    public static void setWizardAttributesStepTabs(String p_class, String[][] p_values) { appendStep(p_class, "StepTabs", p_values); }

    private static synchronized void appendStep(String p_class, String p_column, Object[] p_values)
    {
        s_steps.computeIfAbsent(p_class, k -> new HashMap<String, List<Object>>()).computeIfAbsent(p_column, k -> new ArrayList<Object>()).addAll(Arrays.asList(p_values));
    }

    private List<Object> step(String p_column)
    {
        Map<String, List<Object>> steps = s_steps.get(GenericEntity.getClassIdentifierName(getClass()));
        return steps == null || !steps.containsKey(p_column) ? new ArrayList<Object>() : steps.get(p_column);
    }

    private List<Object> registered(String p_column)
    {
        return RequiredAttributes.getRequiredAttributesObject(getClass(), null, false).getColumn(p_column);
    }

    /**
     * Opens at the first step; true when Finish ended it.
     */
    public boolean showDialog(String p_title, int p_buttons, Object p_unused, IGenericDialogSpec p_spec, Object p_unused2, boolean p_unused3)
    {
        setTitle(p_title);
        m_finished = false;
        open(p_spec);
        getContentPane().add(m_description, BorderLayout.NORTH);
        setUpFields();
        displayNextStep(stepName(0));
        showStep(0);
        pack();
        setVisible(true);
        return m_finished;
    }

    /**
     * A component type naming a panel class (made with the parent frame, the context and true) builds that panel.
     */
    protected JComponent createField(String p_type, Object p_value)
    {
        try
        {
            Class<?> type = Class.forName(p_type);
            if (JPanel.class.isAssignableFrom(type))
            {
                return (JComponent)type.getConstructor(JFrame.class, ContextObject.class, boolean.class).newInstance(getParentFrame(), context(), true);
            }
        }
        catch (ReflectiveOperationException e)
        {
            // not a class of its own: a standard field
        }
        return super.createField(p_type, p_value);
    }

    protected JPanel buildButtons()
    {
        m_buttonBar = new JPanel();
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> close(1));
        for (JButton button : new JButton[]{m_back, m_next, m_finish, cancel})
        {
            m_buttonBar.add(button);
        }
        return m_buttonBar;
    }

    public void appendButtonToButtonBar(JButton p_button, int p_index)
    {
        m_buttonBar.add(p_button, p_index);
    }

    /**
     * Puts the attributes' values into their fields, then listens to the fields whose listener flag is set.
     */
    protected void setUpFields()
    {
        List<Object> names = registered("Names");
        List<Object> listeners = registered("Listener");
        for (int i = 0; i < names.size(); i++)
        {
            String name = (String)names.get(i);
            Object field = getDisplayComponent(name);
            if (getAttribute(name) != null && !(field instanceof JLabel))
            {
                GenericDialogHelper.setFieldValue(context(), this, name, getAttribute(name));
            }
            if (i < listeners.size() && Boolean.TRUE.equals(listeners.get(i)))
            {
                if (field instanceof AbstractButton)
                {
                    ((AbstractButton)field).addActionListener(this);
                }
                else if (field instanceof JComboBox)
                {
                    ((JComboBox<?>)field).addActionListener(this);
                }
                if (this instanceof ItemListener && field instanceof ItemSelectable)
                {
                    ((ItemSelectable)field).addItemListener((ItemListener)this);
                }
                else if (field instanceof JTextField)
                {
                    ((JTextField)field).addActionListener(this);
                }
            }
        }
    }

    public void actionPerformed(ActionEvent p_event)
    {
    }

    private ContextObject context()
    {
        return getParentFrame() instanceof ProjectIDE ? ((ProjectIDE)getParentFrame()).getContextObject() : null;
    }

    /**
     * Shows the step's tabs (the first selected, the others' tabs disabled), its description and the buttons that apply.
     */
    private void showStep(int p_step)
    {
        m_step = p_step;
        Component fields = ((BorderLayout)getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
        List<Object> tabNames = registered("TabNames");
        List<String> stepTabs = p_step < step("StepTabs").size() ? Arrays.asList((String[])step("StepTabs").get(p_step)) : new ArrayList<String>();
        for (int i = 0; fields instanceof JTabbedPane && i < ((JTabbedPane)fields).getTabCount(); i++)
        {
            ((JTabbedPane)fields).setEnabledAt(i, stepTabs.contains(tabNames.get(i)));
            if (stepTabs.indexOf(tabNames.get(i)) == 0)
            {
                ((JTabbedPane)fields).setSelectedIndex(i);
            }
        }
        String description = getWizardStepDescription(p_step);
        m_description.setText(description == null || description.isEmpty() ? " " : description);
        boolean last = p_step == step("StepNames").size() - 1;
        m_back.setEnabled(p_step > 0);
        m_next.setVisible(!last);
        m_finish.setVisible(last || displayFinishButtonAlways());
        if (isShowing())
        {
            pack();
        }
    }

    private String stepName(int p_step)
    {
        return (String)step("StepNames").get(p_step);
    }

    private void back()
    {
        if (goBack(stepName(m_step)) && displayNextStep(stepName(m_step - 1)))
        {
            showStep(m_step - 1);
        }
    }

    /**
     * Keeps the fields' values as the wizard's attributes, then moves to the next step or finishes.
     */
    private void forwards(boolean p_finish)
    {
        for (Object name : registered("Names"))
        {
            Object value = GenericDialogHelper.getFieldValue(this, (String)name);
            if (value != null && !(getDisplayComponent((String)name) instanceof JLabel))
            {
                setAttribute((String)name, value);
            }
        }
        if (!goForwards(stepName(m_step), p_finish))
        {
            return;
        }
        if (p_finish && finish())
        {
            m_finished = true;
            close(0);
        }
        else if (!p_finish && displayNextStep(stepName(m_step + 1)))
        {
            showStep(m_step + 1);
        }
    }

    public boolean displayFinishButtonAlways()
    {
        return true;
    }

    public boolean displayNextStep(String p_nextStepName)
    {
        return true;
    }

    public boolean goBack(String p_currentStepName)
    {
        return true;
    }

    public boolean goForwards(String p_currentStepName, boolean p_finish)
    {
        return true;
    }

    public boolean finish()
    {
        return true;
    }

    public int getStepIndex(String p_stepName)
    {
        return step("StepNames").indexOf(p_stepName);
    }

    public String getWizardStepDescription(int p_step)
    {
        List<Object> descriptions = step("StepDescriptions");
        return p_step < descriptions.size() ? (String)descriptions.get(p_step) : null;
    }

    public Object getDisplayComponent(String p_attributeName)
    {
        return GenericDialog.getDisplayComponent(this, p_attributeName);
    }

    /**
     * The attribute's value, else its registered default.
     */
    public Object getAttribute(String p_name)
    {
        int index = getAttributeIndex(p_name);
        List<Object> defaults = registered("DefaultValues");
        return m_attributes.containsKey(p_name) ? m_attributes.get(p_name) : index >= 0 && index < defaults.size() ? defaults.get(index) : null;
    }

    public void setAttribute(String p_name, Object p_value)
    {
        m_attributes.put(p_name, p_value);
    }

    public int getAttributeIndex(String p_name)
    {
        return registered("Names").indexOf(p_name);
    }

    public String getAttributeLabel(int p_index)
    {
        return (String)registered("Label").get(p_index);
    }

    /**
     * The folder of the parent IDE's project file.
     */
    public String getDirectoryName()
    {
        return getParentFrame() instanceof ProjectIDE ? ((ProjectIDE)getParentFrame()).getDirectoryName() : ".";
    }
}
