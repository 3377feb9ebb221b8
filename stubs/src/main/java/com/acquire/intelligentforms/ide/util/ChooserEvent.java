// Stand-in for the Acquire Intelligent Forms host (not the product): the chooser of a dialog field, and what it chose.
package com.acquire.intelligentforms.ide.util;

import java.util.EventObject;

public class ChooserEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    private final String m_attributeName;
    private final Object m_chooserObject;

    /**
     * @param p_dialog the dialog holding the field
     * @param p_chooserObject what the chooser chose (a File for a file chooser, an entity or name otherwise), null before it opens
     */
    public ChooserEvent(Object p_dialog, String p_attributeName, Object p_chooserObject)
    {
        super(p_dialog);
        m_attributeName = p_attributeName;
        m_chooserObject = p_chooserObject;
    }

    public String getAttributeName()
    {
        return m_attributeName;
    }

    public Object getChooserObject()
    {
        return m_chooserObject;
    }
}
