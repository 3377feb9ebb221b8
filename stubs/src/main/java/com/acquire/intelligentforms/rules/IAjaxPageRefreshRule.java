// Stand-in for the Acquire Intelligent Forms host (not the product): marks a rule that makes an ajax request redraw the page.
package com.acquire.intelligentforms.rules;

public interface IAjaxPageRefreshRule
{
}
