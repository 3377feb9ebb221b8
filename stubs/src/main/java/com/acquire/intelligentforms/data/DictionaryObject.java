// Stand-in for the Acquire Intelligent Forms host (not the product): a data item's entry in the session dictionary.
package com.acquire.intelligentforms.data;

public class DictionaryObject
{
}
