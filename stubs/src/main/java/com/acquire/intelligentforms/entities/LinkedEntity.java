// Stand-in for the Acquire Intelligent Forms host (not the product): a link to an entity shared from elsewhere in the tree.
package com.acquire.intelligentforms.entities;

public class LinkedEntity
{
}
