// Stand-in for the Acquire Intelligent Forms host (not the product): the model that generates language maps.
package com.acquire.intelligentforms.languagemaps;

public class LanguageMapGenerationModel
{
    /** The state of a text's translation. */
    public enum EMappingState
    {
        NEW, CHANGED, MAPPED
    }
}
