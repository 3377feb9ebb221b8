// Stand-in for the Acquire Intelligent Forms host (not the product): marks a rule that acts.
package com.acquire.intelligentforms.rules;

public interface IActionRule
{
}
