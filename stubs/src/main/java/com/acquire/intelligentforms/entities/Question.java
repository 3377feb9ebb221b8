// Stand-in for the Acquire Intelligent Forms host (not the product): a Question of a phase, holding the rules run when it is used; its DataItem attribute names the data item it asks for.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IPresentationConfigurable;
import com.acquire.util.ConvertUtility;

public class Question extends GenericNode implements IRunRules, IInputDisplayElement, IPresentationConfigurable, IHelp, IHint, INotApplicableElement
{
    private static final long serialVersionUID = 1L;

    public Question(ContextObject p_context)
    {
        super(p_context);
    }

    public String getDataItemName()
    {
        return (String)getAttribute("DataItem");
    }

    public void setReadOnly(boolean p_value)
    {
        setAttribute("ReadOnly", ConvertUtility.convertToString(p_value));
    }

    /**
     * Whether using it saves the page's data before its rules run (its SaveData attribute).
     */
    public boolean doSaveData()
    {
        return getAttributeOrDefaultValueAsBoolean("SaveData");
    }
}
