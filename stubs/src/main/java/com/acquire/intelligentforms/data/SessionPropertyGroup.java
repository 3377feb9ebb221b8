// Stand-in for the Acquire Intelligent Forms host (not the product): a data group instance in the session dictionary.
package com.acquire.intelligentforms.data;

public class SessionPropertyGroup
{
}
