// Stand-in for the Acquire Intelligent Forms host (not the product): walks a text by a pattern.
package com.acquire.util.pattern;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternUtility
{
    /**
     * For each match in order: the (non-empty) text before it to notMatched, then the match to matched;
     * last the (non-empty) rest of the text to notMatched.
     */
    public static <T> void processPattern(Pattern p_pattern, CharSequence p_input, IPatternProcessor<T> p_processor, T p_userObject)
    {
        Matcher matcher = p_pattern.matcher(p_input);
        int end = 0;
        while (matcher.find())
        {
            if (matcher.start() > end)
            {
                p_processor.notMatched(matcher, p_input.subSequence(end, matcher.start()), p_userObject);
            }
            p_processor.matched(matcher, matcher.group(), p_userObject);
            end = matcher.end();
        }
        if (end < p_input.length())
        {
            p_processor.notMatched(matcher, p_input.subSequence(end, p_input.length()), p_userObject);
        }
    }
}
