// Stand-in for the Acquire Intelligent Forms host (not the product): an entity (a button) that runs rules and may save the data first.
package com.acquire.intelligentforms.entities;

public interface IRunRules
{
    boolean doSaveData();
}
