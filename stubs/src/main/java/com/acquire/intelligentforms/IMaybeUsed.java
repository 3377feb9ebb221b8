// Stand-in for the Acquire Intelligent Forms host (not the product): marks an entity class that may be unused in a project.
package com.acquire.intelligentforms;

public interface IMaybeUsed
{
}
