// Stand-in for the Acquire Intelligent Forms host (not the product): replaces $$Name$ tokens in a text.
package com.acquire.intelligentforms.util;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.GenericAttributeNode;

public class TokenReplacer
{
    /**
     * The text with its tokens replaced; null stays null.
     */
    public static String replaceSafely(String p_text, FormSession p_formSession)
    {
        return GenericAttributeNode.checkForSubstitution(p_text, p_formSession, false);
    }
}
