// Stand-in for the Acquire Intelligent Forms host (not the product): marks a base class that the IDE does not offer itself.
package com.acquire.intelligentforms.entities;

public interface IBaseClass
{
}
