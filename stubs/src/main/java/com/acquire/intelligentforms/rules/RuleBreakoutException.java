// Stand-in for the Acquire Intelligent Forms host (not the product): thrown to stop the rest of a rule list.
package com.acquire.intelligentforms.rules;

public class RuleBreakoutException extends Exception
{
    private static final long serialVersionUID = 1L;
}
