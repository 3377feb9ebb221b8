// Stand-in for the Acquire Intelligent Forms host (not the product): estimates the memory an object graph holds, by reflection.
package com.acquire.util.analysis;

import com.acquire.intelligentforms.entities.GenericNode;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Each object counts a 16-byte header and 8 bytes per field or array slot (a String also its characters),
 * rounded up to 8, plus what the objects it reaches first hold. Fields are read by reflection; a map is
 * walked by its values (named by their String keys, else [i]), a collection or array by its elements ([i]), as the JDK's own
 * classes are not open to reflection.
 */
public class MemoryCounter
{
    /**
     * Estimates p_object and reports it to the analyser under p_node: newField for an object first reached,
     * visitedField for one already in p_visited (not counted again), setSize for each node; an object the
     * analyser skips is not walked. p_root is not needed here.
     */
    public static long estimate(String p_name, Object p_object, Object p_node, GenericNode p_root, Map<Object, Object> p_visited, IMemoryAnalyser p_analyser)
    {
        p_visited.put(p_object, p_node);
        long size = walk(p_object, p_node, p_visited, p_analyser);
        p_analyser.setSize(p_node, size);
        return size;
    }

    private static long walk(Object p_object, Object p_node, Map<Object, Object> p_visited, IMemoryAnalyser p_analyser)
    {
        List<Object[]> references = new ArrayList<Object[]>();
        long size = 16;
        Class<?> cls = p_object.getClass();
        if (cls.isArray())
        {
            int length = Array.getLength(p_object);
            size += 8L * length;
            for (int i = 0; !cls.getComponentType().isPrimitive() && i < length; i++)
            {
                references.add(new Object[]{"[" + i + "]", Array.get(p_object, i), null});
            }
        }
        else if (p_object instanceof String)
        {
            size += 24 + 2L * ((String)p_object).length();
        }
        else if (p_object instanceof Map)
        {
            int i = 0;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>)p_object).entrySet())
            {
                size += 32;
                references.add(new Object[]{entry.getKey() instanceof String ? entry.getKey() : "[" + i + "]", entry.getValue(), null});
                i++;
            }
        }
        else if (p_object instanceof Collection)
        {
            int i = 0;
            for (Object element : (Collection<?>)p_object)
            {
                size += 8;
                references.add(new Object[]{"[" + i++ + "]", element, null});
            }
        }
        else
        {
            for (; cls != null; cls = cls.getSuperclass())
            {
                for (Field field : cls.getDeclaredFields())
                {
                    if (!Modifier.isStatic(field.getModifiers()))
                    {
                        size += 8;
                        if (!field.getType().isPrimitive() && field.trySetAccessible())
                        {
                            try
                            {
                                references.add(new Object[]{field.getName(), field.get(p_object), field});
                            }
                            catch (IllegalAccessException e)
                            {
                                // not readable: counted as a reference only
                            }
                        }
                    }
                }
            }
        }
        for (Object[] reference : references)
        {
            size += reference(reference, p_node, p_visited, p_analyser);
        }
        return (size + 7) / 8 * 8;
    }

    private static long reference(Object[] p_reference, Object p_parentNode, Map<Object, Object> p_visited, IMemoryAnalyser p_analyser)
    {
        String name = (String)p_reference[0];
        Object object = p_reference[1];
        Field field = (Field)p_reference[2];
        if (object == null)
        {
            return 0;
        }
        if (p_visited.containsKey(object))
        {
            p_analyser.visitedField(p_visited.get(object), p_parentNode);
            return 0;
        }
        if (p_analyser.skipField(name, field, object, p_parentNode) != null)
        {
            return 0;
        }
        Object node = p_analyser.newField(name, object.getClass().getName(), object, p_parentNode, field);
        p_visited.put(object, node);
        long size = walk(object, node, p_visited, p_analyser);
        p_analyser.setSize(node, size);
        return size;
    }
}
