package com.lorlalia.custom.ide.componentinventory;

/**
 * A component that a project exports: a product published as a component.
 */
public class ComponentExportRecord
{
    private String m_componentName;

    public String getComponentName()
    {
        return m_componentName;
    }

    public void setComponentName(
      String p_componentName
      )
    {
        m_componentName = p_componentName;
    }

    public String toString()
    {
        return m_componentName;
    }
}
