// Stand-in for the Acquire Intelligent Forms host (not the product): the CSS rule of a style.
package com.acquire.util.css;

public class CSSBuffer
{
    private final String m_styleName;

    public CSSBuffer(String p_styleName)
    {
        m_styleName = p_styleName;
    }

    /**
     * The CSS class name of the rule.
     */
    public String getStyleName()
    {
        return m_styleName;
    }
}
