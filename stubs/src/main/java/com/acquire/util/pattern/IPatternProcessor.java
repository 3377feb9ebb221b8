// Stand-in for the Acquire Intelligent Forms host (not the product): receives the matches and the text between them.
package com.acquire.util.pattern;

import java.util.regex.Matcher;

public interface IPatternProcessor<T>
{
    void matched(Matcher p_matcher, CharSequence p_matched, T p_userObject);

    void notMatched(Matcher p_matcher, CharSequence p_notMatched, T p_userObject);
}
