// Stand-in for the Acquire Intelligent Forms host (not the product): called for each data item of a walk over the session dictionary.
package com.acquire.intelligentforms.data;

import com.acquire.intelligentforms.FormSession;

public interface IDictionaryProcessor
{
    void processDictionaryObject(FormSession p_formSession, int p_userFlag, Object p_userObject, SessionPropertyGroup p_sessionPropertyGroup,
        DictionaryObject p_dictionaryObject, String p_processedPropertyKey);
}
