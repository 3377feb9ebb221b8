// Stand-in for the Acquire Intelligent Forms host (not the product): an entity that may be not applicable.
package com.acquire.intelligentforms.entities;

public interface INotApplicableElement
{
}
