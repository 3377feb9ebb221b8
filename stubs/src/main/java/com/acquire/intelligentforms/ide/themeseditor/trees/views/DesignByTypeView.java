// Stand-in for the Acquire Intelligent Forms host (not the product): the themes editor's view of a theme's designs by design type.
package com.acquire.intelligentforms.ide.themeseditor.trees.views;

import com.acquire.intelligentforms.ClassWrapperFactory;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.theme.ButtonDesign;

public class DesignByTypeView
{
    /** The design classes the host knows. */
    private static final Class<?>[] s_designClasses = {ButtonDesign.class};

    /**
     * One node per design class, to be cloned for each theme.
     */
    public static DesignTypeTreeNode[] getDesignTypes()
    {
        DesignTypeTreeNode[] types = new DesignTypeTreeNode[s_designClasses.length];
        for (int i = 0; i < types.length; i++)
        {
            types[i] = new DesignTypeTreeNode(s_designClasses[i]);
        }
        return types;
    }

    /**
     * The node under which a theme's designs of one class hang; it shows the class's display name.
     */
    public static class DesignTypeTreeNode implements Cloneable
    {
        private final Class<?> m_designClass;

        public DesignTypeTreeNode(Class<?> p_designClass)
        {
            m_designClass = p_designClass;
        }

        public Class<?> getDesignTypeClass()
        {
            return m_designClass;
        }

        public Object clone()
        {
            return new DesignTypeTreeNode(m_designClass);
        }

        /**
         * The display name of the design class.
         */
        public String toString()
        {
            try
            {
                return ((GenericLeafNode)ClassWrapperFactory.getNewInstance(null, m_designClass)).getClassDisplayName();
            }
            catch (Exception e)
            {
                return m_designClass.getSimpleName();
            }
        }
    }
}
