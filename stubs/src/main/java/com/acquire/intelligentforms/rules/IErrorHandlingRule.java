// Stand-in for the Acquire Intelligent Forms host (not the product): a rule that may report an error code.
package com.acquire.intelligentforms.rules;

public interface IErrorHandlingRule
{
    boolean supportsErrorCode();
}
