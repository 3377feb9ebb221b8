// Stand-in for the Acquire Intelligent Forms host (not the product): marks a rule written outside the platform.
package com.acquire.intelligentforms.rules;

public interface ICustomRule
{
}
