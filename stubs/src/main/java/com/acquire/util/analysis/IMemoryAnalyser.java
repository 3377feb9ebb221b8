// Stand-in for the Acquire Intelligent Forms host (not the product): receives the nodes of a memory estimate.
package com.acquire.util.analysis;

import java.lang.reflect.Field;

public interface IMemoryAnalyser
{
    Object newField(String p_fieldName, String p_fieldType, Object p_fieldObj, Object p_parentAnalyserObject, Field p_field);

    void setSize(Object p_analyserObject, long p_size);

    /**
     * A non-null answer (the skipped object's node) means the object is not walked.
     */
    Object skipField(String p_fieldName, Field p_field, Object p_fieldObj, Object p_parentAnalyserObject);

    void visitedField(Object p_analyserObject, Object p_parentAnalyserObject);
}
