// Stand-in for the Acquire Intelligent Forms host (not the product): the outcome of comparing one attribute (or entity) of two trees.
package com.acquire.intelligentforms.entities;

public class CompareResult
{
    public enum EResult
    {
        EQUAL, CHANGED, ONLY_IN_ORIGINAL, ONLY_IN_COMPARE, IGNORED, NA
    }

    private final String m_name;
    private final Object m_originalValue;
    private final Object m_compareValue;
    private EResult m_result;

    public CompareResult(String p_name, Object p_originalValue, Object p_compareValue, EResult p_result)
    {
        m_name = p_name;
        m_originalValue = p_originalValue;
        m_compareValue = p_compareValue;
        m_result = p_result;
    }

    public String getName()
    {
        return m_name;
    }

    public Object getOriginalValue()
    {
        return m_originalValue;
    }

    public Object getCompareValue()
    {
        return m_compareValue;
    }

    public EResult getResult()
    {
        return m_result;
    }

    public void setResult(EResult p_result)
    {
        m_result = p_result;
    }

    public String toString()
    {
        return m_name + " [" + m_originalValue + " | " + m_compareValue + "] " + m_result;
    }
}
