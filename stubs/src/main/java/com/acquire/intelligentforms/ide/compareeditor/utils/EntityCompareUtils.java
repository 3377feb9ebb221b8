// Stand-in for the Acquire Intelligent Forms host (not the product): compares two entity trees, and the colours that show the outcomes.
package com.acquire.intelligentforms.ide.compareeditor.utils;

import com.acquire.intelligentforms.entities.CompareResult;
import com.acquire.intelligentforms.entities.CompareResult.EResult;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.ide.EditorsIDEState;
import com.acquire.intelligentforms.ide.compareeditor.EntityCompareResult;
import com.acquire.intelligentforms.util.compare.CompareEmbeddedEntityParameter;
import com.acquire.intelligentforms.util.compare.childlocators.IChildLocatorForCompare;
import com.acquire.intelligentforms.util.compare.filters.INodeFilter;
import com.acquire.intelligentforms.util.compare.typecomparators.TypeComparator;
import com.acquire.intelligentforms.util.compare.valuecomparators.IValueComparator;
import java.awt.Color;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EntityCompareUtils
{
    /** The IDE state attribute holding the colour of each outcome that shows a difference. */
    public static final Map<EResult, String> COLOUR_ATTRIBUTES = new EnumMap<EResult, String>(EResult.class);
    private static final Map<EResult, Color> s_colours = new EnumMap<EResult, Color>(EResult.class);

    static
    {
        COLOUR_ATTRIBUTES.put(EResult.CHANGED, "CompareChangedColour");
        COLOUR_ATTRIBUTES.put(EResult.ONLY_IN_ORIGINAL, "CompareOnlyInOriginalColour");
        COLOUR_ATTRIBUTES.put(EResult.ONLY_IN_COMPARE, "CompareOnlyInCompareColour");
        s_colours.put(EResult.CHANGED, Color.BLUE);
        s_colours.put(EResult.ONLY_IN_ORIGINAL, Color.RED);
        s_colours.put(EResult.ONLY_IN_COMPARE, new Color(0, 128, 0));
    }

    /**
     * Takes the outcome colours ("#rrggbb") from the IDE's settings.
     */
    public static void setGlobalConfiguration(EditorsIDEState p_state)
    {
        for (Map.Entry<EResult, String> attribute : COLOUR_ATTRIBUTES.entrySet())
        {
            Object colour = p_state.getAttributeOrDefaultValue(attribute.getValue());
            if (colour != null && !colour.toString().isEmpty())
            {
                s_colours.put(attribute.getKey(), Color.decode(colour.toString()));
            }
        }
    }

    /**
     * The colour that shows the outcome: black for equal, grey for ignored or not applicable.
     */
    public static Color getColour(EResult p_result)
    {
        return s_colours.getOrDefault(p_result, p_result == EResult.EQUAL ? Color.BLACK : Color.GRAY);
    }

    /**
     * Compares the two entities: their EIDs and attributes by the value comparator, then (where
     * recursing) their children, each original child paired with the compare child that the locator
     * finds, and so on down.
     * @param p_childFilter the children it rejects are left out
     * @param p_onlyDifferences true leaves equal, ignored and not applicable outcomes out of the tree
     * @param p_recurseFilter the entities whose children are compared
     * @param p_originalOrder true: in the order of the original's children, those only in the compare
     *        tree last; false: in the compare tree's order, those only in the original last
     * @param p_recurse false compares the two entities' own attributes only
     */
    public static EntityCompareResult compareNodes(GenericEntity p_original, GenericEntity p_compare, IChildLocatorForCompare p_locator,
        IValueComparator p_valueComparator, TypeComparator p_typeComparator, INodeFilter p_childFilter, boolean p_onlyDifferences,
        INodeFilter p_recurseFilter, boolean p_originalOrder, CompareEmbeddedEntityParameter p_embedded, boolean p_recurse)
    {
        return compare(null, p_original, p_compare, p_locator, p_valueComparator, p_typeComparator, p_childFilter, p_onlyDifferences, p_recurseFilter,
            p_originalOrder, p_embedded, p_recurse);
    }

    private static EntityCompareResult compare(String p_name, GenericEntity p_original, GenericEntity p_compare, IChildLocatorForCompare p_locator,
        IValueComparator p_valueComparator, TypeComparator p_typeComparator, INodeFilter p_childFilter, boolean p_onlyDifferences,
        INodeFilter p_recurseFilter, boolean p_originalOrder, CompareEmbeddedEntityParameter p_embedded, boolean p_recurse)
    {
        EntityCompareResult result = new EntityCompareResult(p_name, p_original, p_compare);
        if (p_original == null || p_compare == null)
        {
            return result;
        }
        Set<String> names = new LinkedHashSet<String>();
        names.add("EID");
        names.addAll(p_original.getAttributes().keySet());
        names.addAll(p_compare.getAttributes().keySet());
        for (String name : names)
        {
            Object originalValue = "EID".equals(name) ? p_original.getEID() : p_original.getAttribute(name);
            Object compareValue = "EID".equals(name) ? p_compare.getEID() : p_compare.getAttribute(name);
            CompareResult attributeResult;
            if (p_embedded != null && p_embedded.isCompareEmbedded() && originalValue instanceof GenericEntity && compareValue instanceof GenericEntity)
            {
                attributeResult = compare(name, (GenericEntity)originalValue, (GenericEntity)compareValue, p_locator, p_valueComparator, p_typeComparator,
                    p_childFilter, p_onlyDifferences, p_recurseFilter, p_originalOrder, p_embedded, p_recurse);
            }
            else
            {
                attributeResult = new CompareResult(name, originalValue, compareValue,
                    p_valueComparator.compare(p_original, p_compare, name, originalValue, compareValue));
            }
            add(result, attributeResult, p_onlyDifferences);
        }
        if (p_recurse && p_recurseFilter.accept(p_original))
        {
            Map<Object, Object> pairs = new IdentityHashMap<Object, Object>();
            List<Object> originals = children(p_original, p_childFilter);
            List<Object> compares = children(p_compare, p_childFilter);
            for (Object child : originals)
            {
                Object counterpart = p_compare instanceof GenericNode ? p_locator.getChildForCompare((GenericLeafNode)child, (GenericNode)p_compare) : null;
                if (counterpart != null && compares.contains(counterpart) && !pairs.containsKey(counterpart)
                    && p_typeComparator.isSameType((GenericEntity)child, (GenericEntity)counterpart))
                {
                    pairs.put(child, counterpart);
                    pairs.put(counterpart, child);
                }
            }
            List<Object> first = p_originalOrder ? originals : compares;
            List<Object> last = p_originalOrder ? compares : originals;
            for (Object child : first)
            {
                Object other = pairs.get(child);
                add(result, compare(null, (GenericEntity)(p_originalOrder ? child : other), (GenericEntity)(p_originalOrder ? other : child), p_locator,
                    p_valueComparator, p_typeComparator, p_childFilter, p_onlyDifferences, p_recurseFilter, p_originalOrder, p_embedded, p_recurse), p_onlyDifferences);
            }
            for (Object child : last)
            {
                if (!pairs.containsKey(child))
                {
                    add(result, new EntityCompareResult(null, p_originalOrder ? null : (GenericEntity)child, p_originalOrder ? (GenericEntity)child : null),
                        p_onlyDifferences);
                }
            }
        }
        return result;
    }

    private static List<Object> children(GenericEntity p_entity, INodeFilter p_filter)
    {
        List<Object> children = new ArrayList<Object>();
        for (Object child : p_entity.getChildrenList())
        {
            if (p_filter.accept((GenericEntity)child))
            {
                children.add(child);
            }
        }
        return children;
    }

    private static void add(EntityCompareResult p_result, CompareResult p_child, boolean p_onlyDifferences)
    {
        EResult outcome = p_child.getResult();
        if (!p_onlyDifferences || outcome != EResult.EQUAL && outcome != EResult.IGNORED && outcome != EResult.NA)
        {
            p_result.addChild(p_child);
        }
    }
}
