// Stand-in for the Acquire Intelligent Forms host (not the product): an entity that has help text.
package com.acquire.intelligentforms.entities;

public interface IHelp
{
}
