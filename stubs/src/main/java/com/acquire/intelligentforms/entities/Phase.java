// Stand-in for the Acquire Intelligent Forms host (not the product): a phase of a product; its questions are its inputs.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.rules.Rule;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Phase extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public Phase(ContextObject p_context)
    {
        super(p_context);
    }

    public void addPrePhaseRule(Rule p_rule, boolean p_ignored)
    {
        addChild(p_rule);
    }

    public void addPostPhaseRule(Rule p_rule, boolean p_ignored)
    {
        addChild(p_rule);
    }

    /**
     * The process items and the rules (pre- and post-phase, told apart by their RuleType).
     */
    public Class<?>[] getValidChildClasses()
    {
        return ItemGroup.getProcessItemClasses(Rule.class);
    }

    public String getFullKey()
    {
        return getFullName();
    }

    /**
     * A phase that only runs rules and shows no page (its ProcessRulesOnly attribute).
     */
    public boolean processRulesOnly()
    {
        return getAttributeOrDefaultValueAsBoolean("ProcessRulesOnly");
    }

    /**
     * The phase's name qualified by its product's: "Product.Phase".
     */
    public String getFullName()
    {
        return getParent() == null ? getName() : getParent().getName() + "." + getName();
    }

    /**
     * The children of the phase that run components.
     */
    public Collection<GenericEntity> getComponents(boolean p_ignored)
    {
        List<GenericEntity> components = new ArrayList<GenericEntity>();
        for (Object child : getChildrenList())
        {
            if (child instanceof IUseComponent)
            {
                components.add((GenericEntity)child);
            }
        }
        return components;
    }

    /**
     * Calls the processor for each question of the phase, in tree order, with its data item name.
     */
    public void iterateOverInputs(FormSession p_formSession, IPhaseProcessor p_processor, boolean p_ignored1, boolean p_ignored2,
        boolean p_ignored3, boolean p_ignored4, int p_userFlag, Object p_userObject)
    {
        iterateOverInputs(this, p_formSession, p_processor, p_userFlag, p_userObject);
    }

    private static void iterateOverInputs(GenericEntity p_node, FormSession p_formSession, IPhaseProcessor p_processor, int p_userFlag, Object p_userObject)
    {
        for (Object child : p_node.getChildrenList())
        {
            if (child instanceof Question)
            {
                p_processor.processInputDisplayElement(p_formSession, p_userFlag, p_userObject, ((Question)child).getDataItemName(), (Question)child);
            }
            else
            {
                iterateOverInputs((GenericEntity)child, p_formSession, p_processor, p_userFlag, p_userObject);
            }
        }
    }
}
