// Stand-in for the Acquire Intelligent Forms host (not the product): the rule types that the IDE offers.
package com.acquire.intelligentforms.ide.ruleseditor;

import com.acquire.intelligentforms.ClassWrapper;
import com.acquire.intelligentforms.ClassWrapperFactory;
import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.rules.Rule;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RuleClassUtility
{
    /**
     * The IDE's own rule types (the concrete rules of its rules package) and the rule classes loaded
     * through the ClassWrapperFactory.
     */
    public static Collection<ClassWrapper> getAllRuleTypeClasses(FormContext p_formContext, boolean p_flag)
    {
        ClassWrapperFactory.loadPackage(ClassWrapperFactory.DEFAULT_CONTROL, Rule.class, Rule.class, null);
        List<ClassWrapper> rules = new ArrayList<ClassWrapper>();
        for (ClassWrapper wrapper : ClassWrapperFactory.getLoadedClasses(ClassWrapperFactory.DEFAULT_CONTROL))
        {
            if (Rule.class.isAssignableFrom(wrapper.getClassObject()))
            {
                rules.add(wrapper);
            }
        }
        return rules;
    }

    /**
     * Forgets the rule types worked out for the context (worked out afresh on each call here).
     */
    public static void clearRuleTypeClassesLookup(ContextObject p_contextObject)
    {
    }
}
