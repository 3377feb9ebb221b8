// Stand-in for the Acquire Intelligent Forms host (not the product): an entity that has hint text.
package com.acquire.intelligentforms.entities;

public interface IHint
{
}
