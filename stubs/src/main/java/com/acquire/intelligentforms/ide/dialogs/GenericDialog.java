// Stand-in for the Acquire Intelligent Forms host (not the product): a dialog with one field per attribute that a spec's class registered, driven by its dialog handlers.
package com.acquire.intelligentforms.ide.dialogs;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IGenericDialogHandler;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.RequiredAttributes;
import com.acquire.intelligentforms.ide.dialoghandlers.GenericDialogHelper;
import com.acquire.intelligentforms.ide.util.ChooserEvent;
import com.acquire.intelligentforms.ide.util.ChooserEventListener;
import com.acquire.intelligentforms.ide.util.ChooserObject;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.util.IndexList;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import javax.swing.AbstractButton;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class GenericDialog extends JDialog
{
    private static final long serialVersionUID = 1L;

    /** Client property of a chooser field: the entity class whose names its chooser offers. */
    public static final String CHOOSER_CLASS = "ChooserClass";
    /** Client property of a chooser field: true where it holds the chosen entity's EID (the chooser offers the entities under its root). */
    private static final String EID_CHOOSER = "EIDChooser";
    /** Client property of a rules chooser field that offers only master rules (not the rules run when a rule is true or false). */
    public static final String MASTER_RULES = "MasterRules";

    /** The dialog that each spec is open in. */
    private static final Map<IGenericDialogSpec, GenericDialog> s_openDialogs = Collections.synchronizedMap(new WeakHashMap<IGenericDialogSpec, GenericDialog>());

    private final JFrame m_parentFrame;
    private final ContextObject m_context;
    /** Spec, then attribute name, then its field. */
    private final Map<IGenericDialogSpec, Map<String, JComponent>> m_fields = new LinkedHashMap<IGenericDialogSpec, Map<String, JComponent>>();
    /** Field, then the label and the component that make its row. */
    private final Map<Component, Component[]> m_rows = new HashMap<Component, Component[]>();
    /** Field, then the value that the dialog put in it: OK writes the fields whose value changed, and those of unset attributes. */
    private final Map<Component, Object> m_loaded = new HashMap<Component, Object>();
    /** Spec, then the dialog handlers that its class names. */
    private final Map<IGenericDialogSpec, List<IGenericDialogHandler>> m_handlers = new HashMap<IGenericDialogSpec, List<IGenericDialogHandler>>();
    private IGenericDialogSpec m_spec;
    private boolean m_initialised;
    private boolean m_saved;

    public GenericDialog(JFrame p_parentFrame, ContextObject p_context, String p_title, boolean p_modal)
    {
        super(p_parentFrame, p_title, p_modal);
        m_parentFrame = p_parentFrame;
        m_context = p_context;
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent p_event)
            {
                close(1);
            }
        });
    }

    public JFrame getParentFrame()
    {
        return m_parentFrame;
    }

    /**
     * Opens the spec's fields (modal dialogs return when it closes); true when OK saved them into the spec.
     */
    public boolean showDialog(String p_title, int p_buttons, Object p_unused, IGenericDialogSpec p_spec, Object p_unused2, boolean p_unused3)
    {
        setTitle(p_title);
        open(p_spec);
        setVisible(true);
        return m_saved;
    }

    /**
     * Builds the fields, attaches the handlers that the spec's class names and runs their initialisation.
     */
    protected void open(IGenericDialogSpec p_spec)
    {
        m_spec = p_spec;
        m_saved = false;
        m_initialised = false;
        m_fields.clear();
        m_rows.clear();
        m_loaded.clear();
        m_handlers.clear();
        getContentPane().removeAll();
        getContentPane().add(buildButtons(), BorderLayout.SOUTH);
        getContentPane().add(initialise(p_spec), BorderLayout.CENTER);
        m_initialised = true;
        pack();
        setLocationRelativeTo(m_parentFrame);
    }

    /**
     * The spec's fields, its handlers attached and initialised in the order the IDE does: before
     * and after the fields are filled from the spec.
     */
    private JComponent initialise(IGenericDialogSpec p_spec)
    {
        List<IGenericDialogHandler> handlers = createHandlers(p_spec.getClass());
        m_handlers.put(p_spec, handlers);
        boolean populate = true;
        for (IGenericDialogHandler handler : handlers)
        {
            populate &= handler.performPrePopulatedInitialisation(m_context, p_spec);
        }
        JComponent fields = buildFields(p_spec);
        for (IGenericDialogHandler handler : handlers)
        {
            handler.initialisePrePopulatedGenericDialog(m_context, this, p_spec);
        }
        if (populate)
        {
            loadValues(p_spec);
        }
        for (IGenericDialogHandler handler : handlers)
        {
            handler.performInitialisation(m_context, p_spec);
        }
        for (IGenericDialogHandler handler : handlers)
        {
            handler.initialiseGenericDialog(m_context, this, p_spec);
        }
        return fields;
    }

    public boolean isInitialised()
    {
        return m_initialised;
    }

    /**
     * The handlers named for the spec's class: its class-wide handler, then each distinct per-attribute one.
     */
    private static List<IGenericDialogHandler> createHandlers(Class<?> p_specClass)
    {
        RequiredAttributes attributes = RequiredAttributes.getRequiredAttributesObject(p_specClass, null, false);
        Set<Object> names = new LinkedHashSet<Object>();
        names.add(attributes.getSetting("GenericDialogHandler"));
        names.addAll(attributes.getColumn("GenericDialogHandler"));
        List<IGenericDialogHandler> handlers = new ArrayList<IGenericDialogHandler>();
        for (Object name : names)
        {
            try
            {
                Class<?> handlerClass = name instanceof Class ? (Class<?>)name : name == null || "".equals(name) ? null : Class.forName(name.toString());
                if (handlerClass != null)
                {
                    handlers.add((IGenericDialogHandler)handlerClass.getDeclaredConstructor().newInstance());
                }
            }
            catch (ReflectiveOperationException | ClassCastException e)
            {
                System.err.println("Dialog handler " + name + " could not be loaded: " + e);
            }
        }
        return handlers;
    }

    private static Object column(RequiredAttributes p_attributes, String p_column, int p_index)
    {
        List<Object> column = p_attributes.getColumn(p_column);
        return p_index < column.size() ? column.get(p_index) : null;
    }

    /**
     * One row (label, field) per registered attribute, on the tab that the attribute names.
     */
    private JComponent buildFields(IGenericDialogSpec p_spec)
    {
        RequiredAttributes attributes = RequiredAttributes.getRequiredAttributesObject(p_spec.getClass(), m_context, false);
        Map<String, JComponent> fields = new LinkedHashMap<String, JComponent>();
        m_fields.put(p_spec, fields);
        s_openDialogs.put(p_spec, this);
        Map<String, JPanel> tabs = new LinkedHashMap<String, JPanel>();
        for (Object tabName : attributes.getColumn("TabNames"))
        {
            tabs.put(String.valueOf(tabName), new JPanel(new GridBagLayout()));
        }
        List<Object> names = attributes.getColumn("Names");
        for (int i = 0; i < names.size(); i++)
        {
            String name = (String)names.get(i);
            String type = String.valueOf(column(attributes, "ComponentType", i));
            Object value = column(attributes, "ComponentValue", i);
            JComponent field = createField(type, value);
            JComponent row = field;
            if (type.contains("Chooser"))
            {
                Object entityClass = column(attributes, "EntityDependence", i);
                field.putClientProperty(CHOOSER_CLASS, entityClass instanceof Class ? entityClass : GenericEntity.class);
                field.putClientProperty(EID_CHOOSER, type.contains("EIDChooser"));
                row = new JPanel(new BorderLayout());
                JButton choose = new JButton("...");
                choose.addActionListener(e -> choose(p_spec, name, String.valueOf(value)));
                row.add(field, BorderLayout.CENTER);
                row.add(choose, BorderLayout.EAST);
            }
            if (Boolean.TRUE.equals(column(attributes, "Listener", i)))
            {
                addListeners(field, name, m_handlers.get(p_spec));
            }
            Object label = column(attributes, "Label", i);
            JLabel rowLabel = new JLabel(label == null ? name : label.toString());
            JPanel embedded = new JPanel(new BorderLayout());
            if (field instanceof DialogSpecComboBox)
            {
                ((DialogSpecComboBox)field).addItemListener(e -> embed(embedded, e.getItem(), e.getStateChange() == ItemEvent.SELECTED));
            }
            m_rows.put(field, new Component[]{rowLabel, row, embedded});
            fields.put(name, field);
            Object tab = column(attributes, "Tab", i);
            JPanel panel = tabs.computeIfAbsent(tab == null ? "Details" : tab.toString(), k -> new JPanel(new GridBagLayout()));
            int y = panel.getComponentCount();
            Insets insets = new Insets(2, 4, 2, 4);
            panel.add(rowLabel, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
            panel.add(row, new GridBagConstraints(1, y, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
            panel.add(embedded, new GridBagConstraints(0, y + 1, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        }
        if (tabs.size() == 1)
        {
            return tabs.values().iterator().next();
        }
        JTabbedPane pane = new JTabbedPane();
        tabs.forEach((tabName, panel) -> pane.addTab(tabName, panel));
        return pane;
    }

    /**
     * A combo box for combo types, a check box for check-box types, a label for labels and legends,
     * a text field otherwise (also for choosers, beside their button).
     */
    protected JComponent createField(String p_type, Object p_value)
    {
        String type = p_type.toLowerCase();
        if (type.contains("checkbox"))
        {
            return new JCheckBox();
        }
        if (type.contains("label") || type.contains("legend"))
        {
            return new JLabel(p_value == null ? "" : p_value.toString());
        }
        if (type.contains("combobox"))
        {
            JComboBox<Object> combo = type.contains("dialogspeccombobox") ? new DialogSpecComboBox() : new JComboBox<Object>();
            populateCombo(combo, p_value == null ? "" : p_value.toString());
            return combo;
        }
        RichTextField text = new RichTextField();
        text.setColumns(20);
        return text;
    }

    /**
     * A spec chosen in a spec combo box (an embedded entity) shows its own fields, with its own
     * handlers, under the combo box; the one no longer chosen leaves the dialog.
     */
    private void embed(JPanel p_embedded, Object p_item, boolean p_selected)
    {
        if (p_item instanceof IGenericDialogSpec && !p_selected)
        {
            p_embedded.removeAll();
            m_fields.remove(p_item);
            m_handlers.remove(p_item);
            s_openDialogs.remove(p_item);
        }
        else if (p_item instanceof IGenericDialogSpec)
        {
            p_embedded.add(initialise((IGenericDialogSpec)p_item), BorderLayout.CENTER);
        }
        if (isShowing())
        {
            pack();
        }
    }

    /**
     * The handlers that listen to items or actions become the field's listeners; its action command is the attribute name.
     */
    private void addListeners(JComponent p_field, String p_name, List<IGenericDialogHandler> p_handlers)
    {
        for (IGenericDialogHandler handler : p_handlers)
        {
            if (p_field instanceof AbstractButton)
            {
                ((AbstractButton)p_field).setActionCommand(p_name);
                if (handler instanceof ItemListener)
                {
                    ((AbstractButton)p_field).addItemListener((ItemListener)handler);
                }
                if (handler instanceof ActionListener)
                {
                    ((AbstractButton)p_field).addActionListener((ActionListener)handler);
                }
            }
            else if (p_field instanceof JComboBox)
            {
                ((JComboBox<?>)p_field).setActionCommand(p_name);
                if (handler instanceof ItemListener)
                {
                    ((JComboBox<?>)p_field).addItemListener((ItemListener)handler);
                }
                if (handler instanceof ActionListener)
                {
                    ((JComboBox<?>)p_field).addActionListener((ActionListener)handler);
                }
            }
            else if (p_field instanceof JTextField && handler instanceof ActionListener)
            {
                ((JTextField)p_field).setActionCommand(p_name);
                ((JTextField)p_field).addActionListener((ActionListener)handler);
            }
        }
    }

    /**
     * Fills a combo box from "key^label|key^label|..." (or "a|b|c"): the keys are its items, the labels are shown.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void populateCombo(JComboBox p_combo, String p_values)
    {
        Map<Object, String> labels = (Map<Object, String>)p_combo.getClientProperty("Labels");
        if (labels == null)
        {
            Map<Object, String> comboLabels = new HashMap<Object, String>();
            labels = comboLabels;
            p_combo.putClientProperty("Labels", labels);
            p_combo.setRenderer(new DefaultListCellRenderer()
            {
                private static final long serialVersionUID = 1L;

                public Component getListCellRendererComponent(JList p_list, Object p_value, int p_index, boolean p_selected, boolean p_focus)
                {
                    Object label = comboLabels.get(p_value);
                    if (label == null && p_value instanceof GenericEntity && ((GenericEntity)p_value).getName() == null)
                    {
                        // an unnamed entity (an engine object) shows its class's display name
                        label = RequiredAttributes.getRequiredAttributesObject(p_value.getClass(), null, false).getSetting("ClassDisplayName");
                        label = label == null ? p_value.getClass().getSimpleName() : label;
                    }
                    return super.getListCellRendererComponent(p_list, label == null ? String.valueOf(p_value) : label, p_index, p_selected, p_focus);
                }
            });
        }
        for (String item : p_values.isEmpty() ? new String[0] : p_values.split("\\|"))
        {
            String[] keyAndLabel = item.split("\\^", 2);
            labels.put(keyAndLabel[0], keyAndLabel[keyAndLabel.length - 1]);
            p_combo.addItem(keyAndLabel[0]);
        }
    }

    protected JPanel buildButtons()
    {
        JPanel buttons = new JPanel();
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(e -> save());
        cancel.addActionListener(e -> close(1));
        buttons.add(ok);
        buttons.add(cancel);
        getRootPane().setDefaultButton(ok);
        return buttons;
    }

    /**
     * Puts each attribute's value (or its registered default) into its field.
     */
    private void loadValues(IGenericDialogSpec p_spec)
    {
        for (Map.Entry<String, JComponent> field : m_fields.get(p_spec).entrySet())
        {
            Object value = p_spec instanceof GenericAttributeNode ? ((GenericAttributeNode)p_spec).getAttributeOrDefaultValue(field.getKey()) : null;
            if (value != null)
            {
                GenericDialogHelper.setFieldValue(m_context, p_spec, field.getKey(), value);
            }
            m_loaded.put(field.getValue(), GenericDialogHelper.getFieldValue(p_spec, field.getKey()));
        }
    }

    /**
     * OK: the handlers validate, then save; the field values are written into the specs' attributes.
     */
    private void save()
    {
        for (IGenericDialogHandler handler : m_handlers.get(m_spec))
        {
            if (handler.callOnValidate(m_context, this, m_spec) && !handler.validateDialogValues(m_context, this, m_spec))
            {
                return;
            }
        }
        List<String> errors = new ArrayList<String>();
        IndexList values = new IndexList();
        for (Map.Entry<String, JComponent> field : m_fields.get(m_spec).entrySet())
        {
            Object value = GenericDialogHelper.getFieldValue(m_spec, field.getKey());
            values.add(field.getKey(), value);
            for (IGenericDialogHandler handler : m_handlers.get(m_spec))
            {
                if (handler.callOnValidateAttributeValue(m_context, this, m_spec, field.getKey()))
                {
                    List<String> fieldErrors = handler.validateAttributeValue(m_context, this, m_spec, field.getKey(), field.getValue(), value);
                    errors.addAll(fieldErrors == null ? Collections.<String>emptyList() : fieldErrors);
                }
            }
        }
        if (!errors.isEmpty())
        {
            JOptionPane.showMessageDialog(this, String.join("\n", errors), "Validation Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        for (IGenericDialogHandler handler : m_handlers.get(m_spec))
        {
            if (handler.callOnSave(m_context, this, m_spec) && !handler.saveDialogValues(m_context, this, m_spec, values))
            {
                return;
            }
        }
        for (Map.Entry<IGenericDialogSpec, Map<String, JComponent>> spec : m_fields.entrySet())
        {
            for (Map.Entry<String, JComponent> field : spec.getValue().entrySet())
            {
                Object value = GenericDialogHelper.getFieldValue(spec.getKey(), field.getKey());
                // a changed field, or an untouched one whose attribute is unset (it gets the value the field shows)
                if (spec.getKey() instanceof GenericEntity && !(field.getValue() instanceof JLabel)
                    && (!Objects.equals(value, m_loaded.get(field.getValue())) || ((GenericEntity)spec.getKey()).getAttribute(field.getKey()) == null))
                {
                    ((GenericEntity)spec.getKey()).setAttribute(field.getKey(), value);
                }
            }
        }
        m_saved = true;
        close(0);
    }

    /**
     * Closes with the action (0 OK, 1 cancel) after telling the handlers.
     */
    protected void close(int p_closeAction)
    {
        for (IGenericDialogHandler handler : m_handlers.getOrDefault(m_spec, Collections.<IGenericDialogHandler>emptyList()))
        {
            if (handler.callOnCloseDialog(m_context, this, m_spec))
            {
                handler.closeDialog(m_context, this, m_spec, p_closeAction);
            }
        }
        m_fields.keySet().forEach(s_openDialogs::remove);
        dispose();
    }

    /**
     * The field's chooser: asks the handlers, lets the user choose a file or an entity name, puts it
     * into the field and tells the handlers.
     */
    private void choose(IGenericDialogSpec p_spec, String p_name, String p_chooserSpec)
    {
        JComponent field = m_fields.get(p_spec).get(p_name);
        for (IGenericDialogHandler handler : m_handlers.get(p_spec))
        {
            if (handler instanceof ChooserEventListener && !((ChooserEventListener)handler).chooserShowing(new ChooserEvent(this, p_name, null)))
            {
                return;
            }
        }
        Object chosen = null;
        Object value = null;
        if (Boolean.TRUE.equals(field.getClientProperty(EID_CHOOSER)))
        {
            List<GenericEntity> entities = new ArrayList<GenericEntity>();
            ChooserObject chooser = (ChooserObject)field.getClientProperty(ChooserObject.class);
            collectEntities(chooser != null && chooser.getRoot() != null ? chooser.getRoot() : m_context.getProject(), (Class<?>)field.getClientProperty(CHOOSER_CLASS), entities);
            chosen = JOptionPane.showInputDialog(this, p_name, "Choose", JOptionPane.QUESTION_MESSAGE, null, entities.toArray(), null);
            value = chosen == null ? null : ((GenericEntity)chosen).getEID();
        }
        else if (p_chooserSpec.contains("FILES_ONLY") || p_chooserSpec.contains("DIRECTORIES_ONLY"))
        {
            JFileChooser chooser = new JFileChooser(new File("."));
            chooser.setFileSelectionMode(p_chooserSpec.contains("DIRECTORIES_ONLY") ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
            chosen = chooser.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
        }
        else
        {
            List<String> names = new ArrayList<String>();
            collectNames(m_context.getProject(), (Class<?>)field.getClientProperty(CHOOSER_CLASS), !Boolean.TRUE.equals(field.getClientProperty(MASTER_RULES)), names);
            chosen = JOptionPane.showInputDialog(this, p_name, "Choose", JOptionPane.QUESTION_MESSAGE, null, names.toArray(), null);
        }
        if (chosen != null)
        {
            GenericDialogHelper.setFieldValue(m_context, p_spec, p_name, value != null ? value : chosen.toString());
            for (IGenericDialogHandler handler : m_handlers.get(p_spec))
            {
                if (handler instanceof ChooserEventListener)
                {
                    ((ChooserEventListener)handler).chooserActionPerformed(new ChooserEvent(this, p_name, chosen));
                }
            }
        }
    }

    /**
     * The names of the entities of that class in the tree, depth first; with p_nested, also of the
     * rules run when a rule is true or false.
     */
    private static void collectNames(GenericEntity p_entity, Class<?> p_class, boolean p_nested, List<String> p_names)
    {
        if (p_entity != null && p_class.isInstance(p_entity) && p_entity.getName() != null)
        {
            p_names.add(p_entity.getName());
        }
        List<Object> children = new ArrayList<Object>(p_entity == null ? Collections.emptyList() : p_entity.getChildrenList());
        if (p_nested && p_entity instanceof Rule)
        {
            children.addAll(((Rule)p_entity).getTrueRules());
            children.addAll(((Rule)p_entity).getFalseRules());
        }
        for (Object child : children)
        {
            collectNames((GenericEntity)child, p_class, p_nested, p_names);
        }
    }

    private static void collectEntities(GenericEntity p_entity, Class<?> p_class, List<GenericEntity> p_entities)
    {
        if (p_class.isInstance(p_entity))
        {
            p_entities.add(p_entity);
        }
        for (Object child : p_entity.getChildrenList())
        {
            collectEntities((GenericEntity)child, p_class, p_entities);
        }
    }

    /**
     * The field of that attribute of the spec in the dialog that the spec is open in, or null.
     */
    public static Object getDisplayComponent(IGenericDialogSpec p_spec, String p_attributeName)
    {
        GenericDialog dialog = s_openDialogs.get(p_spec);
        return dialog == null ? null : dialog.m_fields.get(p_spec).get(p_attributeName);
    }

    /**
     * Shows or hides the row (label and field) of the spec's attribute.
     */
    public void showField(IGenericDialogSpec p_spec, String p_attributeName, boolean p_show)
    {
        Component[] row = m_rows.get(getDisplayComponent(p_spec, p_attributeName));
        for (int i = 0; row != null && i < row.length; i++)
        {
            row[i].setVisible(p_show);
        }
        if (isShowing())
        {
            pack();
        }
    }

    public boolean isFieldVisible(IGenericDialogSpec p_spec, String p_attributeName)
    {
        Component[] row = m_rows.get(getDisplayComponent(p_spec, p_attributeName));
        return row != null && row[1].isVisible();
    }
}
