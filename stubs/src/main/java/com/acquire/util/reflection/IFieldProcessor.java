// Stand-in for the Acquire Intelligent Forms host (not the product): receives the fields of an object.
package com.acquire.util.reflection;

import java.lang.reflect.Field;

public interface IFieldProcessor
{
    enum State
    {
        CONTINUE_PROCESSING, CONTINUE_PROCESSING_DO_NOT_RECURSE, STOP_PROCESSING
    }

    State process(Field p_field, Object p_fieldValue, Object p_object, Object p_parentObject, Object p_userObject, int p_arrayIndex);

    State processNullValue(Field p_field, Object p_object, Object p_parentObject, Object p_userObject, int p_arrayIndex);

    State processDuplicateReference(Field p_field, Object p_fieldValue, Object p_object, Object p_parentObject, Object p_originalObjectFrom,
        Object p_userObject, int p_arrayIndex);

    Object getResult();
}
