/*
 * Builds a lazily expanded tree over an object graph for inspection, where each node wraps one
 * object with a display name and the Field it was read from. loadChildren makes one child per
 * non-null element for arrays. For other objects it runs ReflectionUtility.processFields with the
 * inner IOFieldProcessor, which appends one node per field into the children list and gathers
 * static fields under a single "STATICS" node, then sorts them by name. toString and
 * getToolTipText render the wrapped object for display.
 */
package com.lorlalia.custom.ide.tools.utils;

import com.acquire.util.ClassUtility;
import com.acquire.util.DetailFormatter;
import com.acquire.util.IDebuggable;
import com.acquire.util.reflection.IFieldProcessor;
import com.acquire.util.reflection.ReflectionUtility;
import com.acquire.util.tree.LazyTreeNode;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class IOTreeNode extends LazyTreeNode<Object, IOTreeNode>
        implements Comparable<IOTreeNode>
{
    private static final long serialVersionUID = 1L;

    /**
     * Display label and the sort key used by compareTo; for field nodes it can carry a
     * declaring-class prefix and a length or size suffix.
     */
    private final String m_name;
    /**
     * The field the value was read from; null for array elements and for the STATICS group node.
     */
    private final Field m_field;

    public IOTreeNode(Object p_object, String p_name, Field p_field, boolean p_allowsChildren)
    {
        super(p_object, p_allowsChildren);

        m_name = p_name;
        m_field = p_field;
    }

    public String getName()
    {
        return m_name;
    }

    @Override
    public String toString()
    {
        // Produces "name value " followed by any IDebuggable details, e.g. name "count" holding 5
        // gives "count 5 ".
        StringBuilder buff = new StringBuilder();
        Object userObject = getUserObject();
        buff.append(m_name).append(" ");

        buff.append(userObject).append(" ");

        if (userObject instanceof IDebuggable)
        {
            ((IDebuggable) userObject).addDetails(buff, IDebuggable.DebugLevel.MEDIUM);
        }

        return buff.toString();
    }

    public String getToolTipText()
    {
        Object userObject = getUserObject();
        String details = DetailFormatter.debug(userObject);
        // Caps the tooltip body at 3600 characters plus "...", so a large object graph yields a
        // bounded popup.
        if (details.length() > 3600)
        {
            details = details.substring(0, 3600) + "...";
        }

        return "<html><body><div style=\"width: 400px; text-justification: justify;\" >" + details
                + "</div></body><html>";
    }

    public List<IOTreeNode> loadChildren()
    {
        List<IOTreeNode> children = new ArrayList<IOTreeNode>();

        Object userObject = getUserObject();

        // The user object must be non-null here, since getClass is called on it directly.
        if (userObject.getClass().isArray())
        {
            int length = Array.getLength(userObject);
            if (length != 0)
            {
                for (int i = 0; i < length; i++)
                {
                    Object fieldValue = Array.get(userObject, i);
                    // Null elements get no node, so indexes can have gaps: {a, null, c} yields
                    // "[0]" and "[2]". The array branch is not sorted and keeps index order.
                    if (fieldValue != null)
                    {
                        boolean allowChildren = !ClassUtility.isBasicClass(fieldValue.getClass());
                        children.add(new IOTreeNode(fieldValue, "[" + i + "]", null, allowChildren));
                    }
                }
            }
        }
        else
        {
            // The children list is passed as the processor's user object, so each callback appends
            // its nodes straight into it.
            ReflectionUtility.processFields(userObject, new IOFieldProcessor(), true, true, false, children);
            // The STATICS node has the empty name, which compares less than any non-empty name, so
            // it sorts first.
            Collections.sort(children);
        }

        return children;
    }

    public int compareTo(IOTreeNode p_other)
    {
        // Distinct nodes with equal names also compare as 0; only the name is compared.
        if (this == p_other)
        {
            return 0;
        }

        return this.getName().compareTo(p_other.getName());
    }

    /**
     * A new processor is created for each loadChildren call, so m_statics gives one shared STATICS
     * group per load.
     */
    private final class IOFieldProcessor implements IFieldProcessor
    {
        /**
         * Created on the first static field and added to the list only once; later statics become
         * its children.
         */
        private IOTreeNode m_statics = null;

        public State processNullValue(Field p_field, Object p_object, Object p_parentObject,
                                      Object p_userObject, int p_arrayIndex)
        {
            // serialVersionUID is skipped here and in process, so it never appears in the tree.
            String name = p_field.getName();
            if (!"serialVersionUID".equals(name))
            {
                boolean isStatic = ReflectionUtility.isStaticField(p_field);

                if (isStatic)
                {
                    // Static names get the declaring class prefix, e.g. field count declared in
                    // Foo becomes "Foo.count".
                    name = p_field.getDeclaringClass().getSimpleName() + "." + name;
                }

                // A null field value becomes a leaf whose user object is the string "@null".
                IOTreeNode node = new IOTreeNode("@null", name, p_field, false);

                if (isStatic)
                {
                    addNodeForStatics(p_userObject, node);
                }
                else
                {
                    ((List<IOTreeNode>) p_userObject).add(node);
                }
            }

            // Asks the walker not to descend, so one level is built per load; deeper levels come
            // from the child node's own loadChildren.
            return State.CONTINUE_PROCESSING_DO_NOT_RECURSE;
        }

        private void addNodeForStatics(Object p_userObject, IOTreeNode p_node)
        {
            if (m_statics == null)
            {
                m_statics = new IOTreeNode("STATICS", "", null, true);
                ((List<IOTreeNode>) p_userObject).add(m_statics);
            }

            m_statics.add(p_node);
        }

        public State processDuplicateReference(Field p_field, Object p_fieldValue, Object p_object,
                                               Object p_parentObject, Object p_originalObjectFrom, Object p_userObject,
                                               int p_arrayIndex)
        {
            // A field that refers to an object already reached produces no node at all.
            return State.CONTINUE_PROCESSING_DO_NOT_RECURSE;
        }

        public State process(Field p_field, Object p_fieldValue, Object p_object, Object p_parentObject,
                             Object p_userObject, int p_arrayIndex)
        {
            String name = p_field.getName();
            if (!"serialVersionUID".equals(name))
            {
                // Expandability follows the field's declared type, whereas the array branch uses
                // each element's runtime class.
                boolean allowChildren = !ClassUtility.isBasicClass(p_field.getType());
                boolean isStatic = ReflectionUtility.isStaticField(p_field);

                if (isStatic)
                {
                    name = p_field.getDeclaringClass().getSimpleName() + "." + name;
                }

                // The value is dereferenced without a null check; null values reach
                // processNullValue instead. Example: an int[3] field "data" is labelled "data:
                // length = 3", and a two-element list field "items" is labelled "items: size = 2".
                if (p_fieldValue.getClass().isArray())
                {
                    int length = Array.getLength(p_fieldValue);
                    name = name + ": length = " + length;
                }
                else if (p_fieldValue instanceof Collection)
                {
                    name = name + ": size = " + ((Collection) p_fieldValue).size();
                }

                IOTreeNode node = new IOTreeNode(p_fieldValue, name, p_field, allowChildren);

                if (isStatic)
                {
                    addNodeForStatics(p_userObject, node);
                }
                else
                {
                    ((List<IOTreeNode>) p_userObject).add(node);
                }
            }

            return State.CONTINUE_PROCESSING_DO_NOT_RECURSE;
        }

        public Object getResult()
        {
            // Nothing is returned; results are delivered through the list passed as the user
            // object.
            return null;
        }
    }
}
