// Stand-in for the Acquire Intelligent Forms host (not the product): reads a plain XML project file into a context.
package com.acquire.intelligentforms.serialiser.xmlserialiser;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.Project;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.util.ConvertUtility;
import java.io.File;
import java.lang.reflect.Constructor;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Each element is an entity whose stand-in class has the element's name (a Rule element names its
 * class in RuleClassName); its XML attributes are the entity's attributes (EID gives the EID) and its
 * nested elements its children. A Rule nested in a Rule is a true rule, or a false rule where its
 * RuleType is N. An entity-valued attribute is an Attribute element, Name giving the attribute, holding
 * the one entity element that is its value; an element may name its class in full, as its tag.
 */
public class XmlSerialiser
{
    private static final String[] PACKAGES = {
        "com.acquire.intelligentforms.entities.",
        "com.acquire.intelligentforms.entities.types.",
        "com.acquire.intelligentforms.entities.component.",
        "com.acquire.intelligentforms.entities.navigation.",
        "com.acquire.intelligentforms.entities.presentation.",
        "com.acquire.intelligentforms.entities.presentation.html.waihtml.richhtml.",
        "com.acquire.intelligentforms.entities.presentation.html.",
        "com.acquire.intelligentforms.entities.root.",
        "com.acquire.intelligentforms.entities.theme.",
        "com.acquire.intelligentforms.entities.webservice.",
        "",
    };

    public void readProject(FormContext p_formContext, String p_fileName, Object p_monitor, Object p_listener, boolean p_runtime) throws Exception
    {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(p_fileName)).getDocumentElement();
        p_formContext.setRuntime(p_runtime);
        Project project = (Project)readEntity(p_formContext, root);
        project.setFileName(p_fileName);
        p_formContext.setProject(project);
    }

    /**
     * Lets go of what a read keeps (nothing here).
     */
    public void stopReadSerialiser(FormContext p_formContext)
    {
    }

    private static GenericEntity readEntity(FormContext p_formContext, Element p_element) throws Exception
    {
        Class<?> entityClass = null;
        if (p_element.hasAttribute("RuleClassName"))
        {
            entityClass = Class.forName(p_element.getAttribute("RuleClassName"));
        }
        for (int i = 0; entityClass == null && i < PACKAGES.length; i++)
        {
            try
            {
                entityClass = Class.forName(PACKAGES[i] + p_element.getTagName());
            }
            catch (ClassNotFoundException e)
            {
                // look in the next package
            }
        }
        if (entityClass == null)
        {
            throw new ClassNotFoundException("No entity class for element " + p_element.getTagName());
        }
        GenericEntity entity = null;
        for (Constructor<?> constructor : entityClass.getConstructors())
        {
            if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0].isInstance(p_formContext))
            {
                entity = (GenericEntity)constructor.newInstance(p_formContext);
            }
        }
        NamedNodeMap attributes = p_element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++)
        {
            Node attribute = attributes.item(i);
            if ("EID".equals(attribute.getNodeName()))
            {
                entity.setEID(attribute.getNodeValue());
            }
            else
            {
                entity.setAttribute(attribute.getNodeName(), attribute.getNodeValue());
            }
        }
        for (Node node = p_element.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node instanceof Element && ((Element)node).getTagName().equals("Attribute"))
            {
                Element value = (Element)((Element)node).getElementsByTagName("*").item(0);
                entity.setAttribute(((Element)node).getAttribute("Name"), value == null ? null : readEntity(p_formContext, value));
            }
            else if (node instanceof Element)
            {
                GenericEntity child = readEntity(p_formContext, (Element)node);
                if (entity instanceof Rule && child instanceof Rule)
                {
                    if (ConvertUtility.convertToBoolean(child.getAttribute("RuleType"), true))
                    {
                        ((Rule)entity).addTrueRule((Rule)child, false);
                    }
                    else
                    {
                        ((Rule)entity).addFalseRule((Rule)child, false);
                    }
                }
                else
                {
                    entity.addChild(child);
                }
            }
        }
        return entity;
    }
}
