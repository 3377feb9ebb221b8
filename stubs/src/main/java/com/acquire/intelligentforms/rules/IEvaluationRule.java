// Stand-in for the Acquire Intelligent Forms host (not the product): marks a rule that tests a condition.
package com.acquire.intelligentforms.rules;

public interface IEvaluationRule
{
}
