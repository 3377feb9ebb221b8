// Stand-in for the Acquire Intelligent Forms host (not the product): an error raised by a rule.
package com.acquire.intelligentforms.rules;

public class RuleException extends Exception
{
    private static final long serialVersionUID = 1L;

    public RuleException(Rule p_rule, String p_message)
    {
        super(p_message);
    }
}
