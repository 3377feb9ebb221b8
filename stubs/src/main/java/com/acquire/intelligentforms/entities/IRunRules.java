// Stand-in for the Acquire Intelligent Forms host (not the product): an entity whose use runs its rules (button, question, menu item).
package com.acquire.intelligentforms.entities;

public interface IRunRules extends IRuleHolder
{
}
