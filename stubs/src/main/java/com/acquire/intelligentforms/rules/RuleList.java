// Stand-in for the Acquire Intelligent Forms host (not the product): the list of rules being run (only passed along here).
package com.acquire.intelligentforms.rules;

public class RuleList
{
}
