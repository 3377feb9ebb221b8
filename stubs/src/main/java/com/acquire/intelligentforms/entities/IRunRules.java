// Stand-in for the Acquire Intelligent Forms host (not the product): an entity whose use runs its rules (button, question, menu item) and may save the data first.
package com.acquire.intelligentforms.entities;

public interface IRunRules extends IRuleHolder
{
    boolean doSaveData();
}
