/*
 * A workflow rule that makes the web container see every session attribute as changed. When the
 * form session's tools are SessionTools, it copies each name and value from the container session
 * into a map, then removes and re-sets each attribute with that same value. It returns 1 in every
 * case. The static block registers the rule's designer metadata under CLASSNAME.
 */
package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.presentation.workers.tools.SessionTools;
import com.acquire.intelligentforms.rules.IActionRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UpdateSessionAttributesRule extends Rule implements IRule,IActionRule,IGenericDialogSpec  {

    private static final long serialVersionUID = 1L;

    public static final String ATTR_MESSAGE = "Message";

    public static final String CLASSNAME = "Update Session Attributes Rule";

    static {
        // Each metadata array has a single entry that lines up with the one Message attribute, so
        // any added attribute needs a matching entry in every array.
        setRequiredAttributesNames(CLASSNAME, new String[] { ATTR_MESSAGE });
        setRequiredAttributesLabel(CLASSNAME, new String[] { "<HTML><HEAD/><BODY><b>Update Session Attributes</b><br><br><br>This rule removes and then adds back in all session attributes in order to trigger session replication</BODY></HTML>" });
        setRequiredAttributesHelpText(CLASSNAME, new String[] { "" });
        setRequiredAttributesComponentType(CLASSNAME, new String[] { "javax.swing.JLabel" });
        setRequiredAttributesComponentValue(CLASSNAME, new Object[] { "" });
        setRequiredAttributesManadatory(CLASSNAME, new boolean[] { true });
        setRequiredAttributesEntityDependence(CLASSNAME, new Class[] { null });
        setRequiredAttributesListener(CLASSNAME, new boolean[] { false });
        setRequiredAttributesTab(CLASSNAME, new String[] { "Details" });
        setRequiredTabNames(CLASSNAME, new String[] { "Details" });
        setHelpFile(CLASSNAME, "unknown.htm");
    }

    /**
     * Returns CLASSNAME, the same key the static block registers the metadata under.
     */
    public static String getClassIdentifier() {
        return CLASSNAME;
    }

    public UpdateSessionAttributesRule(FormContext fc) {
        super(fc);
    }

    @Override
    public int evaluate(FormSession fs) throws Exception {
        // A container session is reached only through SessionTools; with any other tools the rule
        // changes nothing and still returns 1.
        if(fs.getTools() instanceof SessionTools) {
            // Debug output is built and written only at level 3 or above.
            if (fs.getDebugLevel() >= 3) {
                fs.outputDebugMessage("Updating session attributes on " + fs.getContextPath(), 3);
            }
            Enumeration<?> attrNames = ((SessionTools)fs.getTools()).getContainerSession().getAttributeNames();
            // All names and values are captured first, so the session is changed only after its
            // name enumeration has been fully read.
            Map<String,Object> attributes = new HashMap<String,Object>();
            while(attrNames.hasMoreElements()) {
                String attrName = (String) attrNames.nextElement();
                attributes.put(attrName, ((SessionTools)fs.getTools()).getContainerSession().getAttribute(attrName));
            }
            // Removing and re-setting each attribute marks it as changed so the container replicates it
            for(Iterator<String> iterator=attributes.keySet().iterator(); iterator.hasNext();) {
                String attrName = iterator.next();
                // The value comes from the map, so it is the same object the session held before
                // removal.
                Object value = attributes.get(attrName);
                if (fs.getDebugLevel() >= 3) {
                    fs.outputDebugMessage("Updating attribute " + attrName, 3);
                }
                ((SessionTools)fs.getTools()).getContainerSession().removeAttribute(attrName);
                ((SessionTools)fs.getTools()).getContainerSession().setAttribute(attrName, value);
            }
        }
        // The same result is returned whether or not any attributes were updated.
        return 1;
    }

    @Override
    public String getDisplayString() {
        return "Update Session Attributes";
    }

}
