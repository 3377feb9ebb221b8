// Stand-in for the Acquire Intelligent Forms host (not the product): the outcome of comparing two entities, with its attributes' and children's outcomes.
package com.acquire.intelligentforms.ide.compareeditor;

import com.acquire.intelligentforms.entities.CompareResult;
import com.acquire.intelligentforms.entities.GenericEntity;
import java.util.ArrayList;
import java.util.List;
import javax.swing.Icon;

public class EntityCompareResult extends CompareResult
{
    private final List<CompareResult> m_children = new ArrayList<CompareResult>();
    private String m_tag;
    private Icon m_icon;

    /**
     * @param p_name the attribute holding an embedded entity, or null for the entity's display string
     * @param p_original null where only the compare tree has the entity
     * @param p_compare null where only the original tree has it
     */
    public EntityCompareResult(String p_name, GenericEntity p_original, GenericEntity p_compare)
    {
        super(p_name != null ? p_name : (p_original != null ? p_original : p_compare).getClass().getSimpleName() + " "
            + (p_original != null ? p_original : p_compare).getDisplayString(), p_original, p_compare,
            p_compare == null ? EResult.ONLY_IN_ORIGINAL : p_original == null ? EResult.ONLY_IN_COMPARE : EResult.EQUAL);
    }

    /**
     * The attributes' outcomes, then the children's.
     */
    public List<CompareResult> getChildren()
    {
        return m_children;
    }

    /**
     * Adds the outcome; a difference in it makes a pair of entities changed.
     */
    public void addChild(CompareResult p_child)
    {
        m_children.add(p_child);
        if (getResult() == EResult.EQUAL && p_child.getResult() != EResult.EQUAL && p_child.getResult() != EResult.IGNORED && p_child.getResult() != EResult.NA)
        {
            setResult(EResult.CHANGED);
        }
    }

    public String getTag()
    {
        return m_tag;
    }

    public void setTag(String p_tag)
    {
        m_tag = p_tag;
    }

    public Icon getIcon()
    {
        return m_icon;
    }

    public void setIcon(Icon p_icon)
    {
        m_icon = p_icon;
    }

    public String toString()
    {
        return (m_tag == null ? "" : m_tag + ": ") + getName() + " " + getResult();
    }
}
