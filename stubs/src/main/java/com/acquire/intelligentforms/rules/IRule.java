// Stand-in for the Acquire Intelligent Forms host (not the product): marks a rule.
package com.acquire.intelligentforms.rules;

public interface IRule
{
}
