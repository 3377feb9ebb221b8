// Stand-in for the Acquire Intelligent Forms host (not the product): the Intelligent Forms IDE window.
package com.acquire.intelligentforms.ide;

public class IntelligentFormsIDE extends ProjectIDE
{
    private static final long serialVersionUID = 1L;
}
