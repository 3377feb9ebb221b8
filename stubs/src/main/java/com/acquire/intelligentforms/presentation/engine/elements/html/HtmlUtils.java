// Stand-in for the Acquire Intelligent Forms host (not the product): HTML helpers.
package com.acquire.intelligentforms.presentation.engine.elements.html;

public class HtmlUtils
{
    public static String escapeHTML(String p_text)
    {
        return p_text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
