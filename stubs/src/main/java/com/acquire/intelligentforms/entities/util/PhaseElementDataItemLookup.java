// Stand-in for the Acquire Intelligent Forms host (not the product): an index of a phase's elements by data item.
package com.acquire.intelligentforms.entities.util;

public class PhaseElementDataItemLookup
{
}
