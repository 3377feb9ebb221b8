// Stand-in for the Acquire Intelligent Forms host (not the product): reads fields by reflection.
package com.acquire.util.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ReflectionUtility
{
    /**
     * The value of a (private) field that the class declares.
     */
    public static Object getField(Class<?> p_class, String p_name, Object p_object) throws Exception
    {
        Field field = p_class.getDeclaredField(p_name);
        field.setAccessible(true);
        return field.get(p_object);
    }

    public static boolean isStaticField(Field p_field)
    {
        return Modifier.isStatic(p_field.getModifiers());
    }

    /**
     * Gives each field of the object (its superclasses' too where p_superclasses, statics where p_statics)
     * to the processor, null values to processNullValue, until it answers STOP_PROCESSING. Fields that the
     * JVM keeps closed (the JDK's own classes) are left out. The fields' values are not walked further here.
     */
    public static Object processFields(Object p_object, IFieldProcessor p_processor, boolean p_statics, boolean p_superclasses, boolean p_recurse,
        Object p_userObject)
    {
        for (Class<?> cls = p_object.getClass(); cls != null; cls = p_superclasses ? cls.getSuperclass() : null)
        {
            for (Field field : cls.getDeclaredFields())
            {
                if ((p_statics || !isStaticField(field)) && !field.isSynthetic() && field.trySetAccessible())
                {
                    Object value;
                    try
                    {
                        value = field.get(p_object);
                    }
                    catch (IllegalAccessException e)
                    {
                        continue;
                    }
                    IFieldProcessor.State state = value == null ? p_processor.processNullValue(field, p_object, null, p_userObject, -1)
                        : p_processor.process(field, value, p_object, null, p_userObject, -1);
                    if (state == IFieldProcessor.State.STOP_PROCESSING)
                    {
                        return p_processor.getResult();
                    }
                }
            }
        }
        return p_processor.getResult();
    }
}
