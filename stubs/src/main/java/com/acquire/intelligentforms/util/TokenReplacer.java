// Stand-in for the Acquire Intelligent Forms host (not the product): replaces $$Name$ tokens in a text.
package com.acquire.intelligentforms.util;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.GenericAttributeNode;

public class TokenReplacer
{
    public static String replace(String p_text, FormSession p_formSession, boolean p_ignored)
    {
        return GenericAttributeNode.checkForSubstitution(p_text, p_formSession, p_ignored);
    }
}
