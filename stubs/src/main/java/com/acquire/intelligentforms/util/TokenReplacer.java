// Stand-in for the Acquire Intelligent Forms host (not the product): replaces $$Name$ tokens.
package com.acquire.intelligentforms.util;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.GenericAttributeNode;

public class TokenReplacer
{
    /**
     * The text with its tokens replaced, or the text itself when that fails.
     */
    public static String replaceSafely(String p_text, FormSession p_formSession)
    {
        try
        {
            return GenericAttributeNode.checkForSubstitution(p_text, p_formSession, false);
        }
        catch (RuntimeException e)
        {
            return p_text;
        }
    }

    public static String replace(String p_text, FormSession p_formSession, boolean p_ignored)
    {
        return GenericAttributeNode.checkForSubstitution(p_text, p_formSession, p_ignored);
    }
}
