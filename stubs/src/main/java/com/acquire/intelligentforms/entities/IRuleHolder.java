// Stand-in for the Acquire Intelligent Forms host (not the product): an entity that holds rules.
package com.acquire.intelligentforms.entities;

public interface IRuleHolder
{
}
