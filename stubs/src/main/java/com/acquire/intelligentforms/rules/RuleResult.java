// Stand-in for the Acquire Intelligent Forms host (not the product): what a complex rule gives back.
package com.acquire.intelligentforms.rules;

public class RuleResult
{
    private final int m_result;

    /**
     * The result, whether rule processing goes on, and the rule list (the last two only the real runtime reads).
     */
    public RuleResult(int p_result, boolean p_continue, RuleList p_ruleList)
    {
        m_result = p_result;
    }

    public int getResult()
    {
        return m_result;
    }
}
