// Stand-in for the Acquire Intelligent Forms host (not the product): edits CSS files.
package com.acquire.util.css;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CSSUtility
{
    private static final Pattern RULE = Pattern.compile("([^{}]*)\\{[^}]*\\}\\s*");

    /**
     * Writes the CSS file without the rules whose selectors are only the given classes (.name) into
     * the temporary file, then moves it over the CSS file; with a backup level above 0 the old file
     * is kept as .bak.
     */
    public static void removeStyleClassesFromCSSFile(String p_cssFile, String p_tempFile, String[] p_classNames, int p_backUpLevel, int p_flags) throws IOException
    {
        List<String> names = Arrays.asList(p_classNames);
        String css = new String(Files.readAllBytes(new File(p_cssFile).toPath()), StandardCharsets.UTF_8);
        StringBuffer kept = new StringBuffer();
        Matcher rule = RULE.matcher(css);
        while (rule.find())
        {
            boolean remove = true;
            for (String selector : rule.group(1).split(","))
            {
                remove &= selector.trim().startsWith(".") && names.contains(selector.trim().substring(1));
            }
            rule.appendReplacement(kept, remove ? "" : Matcher.quoteReplacement(rule.group()));
        }
        rule.appendTail(kept);
        Files.write(new File(p_tempFile).toPath(), kept.toString().getBytes(StandardCharsets.UTF_8));
        if (p_backUpLevel > 0)
        {
            Files.copy(new File(p_cssFile).toPath(), new File(p_cssFile + ".bak").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Files.move(new File(p_tempFile).toPath(), new File(p_cssFile).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
