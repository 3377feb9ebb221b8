// Stand-in for the Acquire Intelligent Forms host (not the product): an entity that holds rules of its own.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.rules.Rule;

public interface IHaveRules
{
    void addRule(Rule p_rule, boolean p_ignored);
}
