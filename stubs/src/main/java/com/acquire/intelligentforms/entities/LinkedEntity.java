// Stand-in for the Acquire Intelligent Forms host (not the product): the link through which a linked child is reached (a type only here).
package com.acquire.intelligentforms.entities;

public class LinkedEntity
{
}
