// Stand-in for the Acquire Intelligent Forms host (not the product): edits an XML file as text and validates it on saving.
package com.acquire.intelligentforms.ide.xmleditor;

import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.xmleditor.control.IXMLEditorControl;
import com.acquire.intelligentforms.ide.xmleditor.validator.IDomValidator;
import java.awt.BorderLayout;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XMLEditorDialog extends JDialog
{
    private static final long serialVersionUID = 1L;

    private final JTextArea m_text;
    private final IDomValidator m_validator;
    private final File m_file;
    private boolean m_saved;

    private XMLEditorDialog(ConnectIDE p_ide, boolean p_modal, String p_title, IDomValidator p_validator, File p_file, String p_text)
    {
        super(p_ide, p_title + " - " + p_file.getPath(), p_modal);
        m_validator = p_validator;
        m_file = p_file;
        m_text = new JTextArea(p_text, 20, 70);
        JPanel buttons = new JPanel();
        JButton save = new JButton("Save");
        JButton cancel = new JButton("Cancel");
        save.addActionListener(e -> save());
        cancel.addActionListener(e -> dispose());
        buttons.add(save);
        buttons.add(cancel);
        getContentPane().add(new JScrollPane(m_text), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(p_ide);
    }

    /**
     * Shows the file's text (the empty content where there is no file) in a dialog. Save hands the
     * parsed document to the validator (a class of one is made), element by element as they would be
     * added, with each attribute's value, and writes the file when the validator accepts them all.
     * True when the file was saved.
     */
    public static boolean displayXMLEditorDialog(ConnectIDE p_ide, boolean p_modal, String p_title, Object p_validator, IXMLEditorControl p_control,
        String p_helpPage, String p_fileName, String p_emptyContent) throws Exception
    {
        IDomValidator validator = (IDomValidator)(p_validator instanceof Class ? ((Class<?>)p_validator).getDeclaredConstructor().newInstance() : p_validator);
        File file = new File(p_fileName);
        String text = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : p_emptyContent == null ? "" : p_emptyContent;
        XMLEditorDialog dialog = new XMLEditorDialog(p_ide, p_modal, p_title, validator, file, text);
        dialog.setVisible(true);
        return dialog.m_saved;
    }

    private void save()
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(m_text.getText().getBytes(StandardCharsets.UTF_8)));
            m_validator.initialise(document);
            String error = validate(null, document.getDocumentElement());
            if (error == null)
            {
                TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(m_file));
                m_saved = true;
                dispose();
            }
            else if (error.length() > 0)
            {
                JOptionPane.showMessageDialog(this, error, "Invalid", JOptionPane.ERROR_MESSAGE);
            }
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(this, "Cannot save: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Null when the element and those inside it are valid, "" when the validator refused a value (it
     * has said why), else the error.
     */
    private String validate(Element p_parent, Element p_element)
    {
        String name = m_validator.getElementDisplayName(p_element);
        if (p_parent != null)
        {
            List<String> allowed = m_validator.getValidElementsForElement(p_parent.getTagName());
            int max = m_validator.getMaxOccursForElement(p_parent, p_element.getTagName());
            if (allowed != null && !allowed.contains(p_element.getTagName()) || !m_validator.beforeElementIsAdded(p_parent, p_element, false))
            {
                return p_element.getTagName() + " is not allowed in " + m_validator.getElementDisplayName(p_parent) + ".";
            }
            int count = 0;
            for (Node sibling = p_parent.getFirstChild(); sibling != null; sibling = sibling.getNextSibling())
            {
                count += sibling instanceof Element && ((Element)sibling).getTagName().equals(p_element.getTagName()) ? 1 : 0;
            }
            if (max >= 0 && count > max)
            {
                return m_validator.getElementDisplayName(p_parent) + " may hold " + max + " " + p_element.getTagName() + " at most.";
            }
        }
        List<String> validAttributes = m_validator.getValidAttributesForElement(p_element.getTagName());
        NamedNodeMap attributes = p_element.getAttributes();
        List<Node> given = new ArrayList<Node>();
        for (int i = 0; i < attributes.getLength(); i++)
        {
            given.add(attributes.item(i));
        }
        for (Node attribute : given)
        {
            if (validAttributes != null && !validAttributes.contains(attribute.getNodeName()))
            {
                return "Attribute " + attribute.getNodeName() + " is not allowed on " + name + ".";
            }
            if (!m_validator.isAttributeValueValid(p_element, attribute.getNodeName(), attribute.getNodeValue()))
            {
                return "";
            }
            m_validator.setAttributeValue(p_element, attribute.getNodeName(), attribute.getNodeValue());
        }
        for (String attribute : validAttributes == null ? new ArrayList<String>() : validAttributes)
        {
            if (m_validator.isAttributeUseMandatory(p_element, attribute) && !p_element.hasAttribute(attribute))
            {
                return name + " needs the attribute " + attribute + ".";
            }
        }
        for (Node child = p_element.getFirstChild(); child != null; child = child.getNextSibling())
        {
            String error = child instanceof Element ? validate(p_element, (Element)child) : null;
            if (error != null)
            {
                return error;
            }
        }
        return null;
    }
}
