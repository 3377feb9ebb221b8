// Stand-in for the Acquire Intelligent Forms host (not the product): a map that keeps its keys in order and finds them by index.
package com.acquire.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class IndexList extends LinkedHashMap<Object, Object>
{
    private static final long serialVersionUID = 1L;

    public Object getKey(int p_index)
    {
        return new ArrayList<Object>(keySet()).get(p_index);
    }
}
