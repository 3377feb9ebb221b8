// Stand-in for the Acquire Intelligent Forms host (not the product): the buffer an ajax answer is written to.
package com.acquire.intelligentforms.presentation.util;

public class HtmlStringBuilderAdapter
{
}
