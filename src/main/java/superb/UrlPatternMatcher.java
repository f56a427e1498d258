/*
 * Tests a page url against a video source's list of regular expressions.
 */
package superb;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlPatternMatcher {

    public static boolean matchesVideo(String pageUrl, VideoSource source) {
        return matchesAnyPattern(source.getPatterns(), pageUrl);
    }

    private static boolean matchesAnyPattern(List<String> patterns, String input) {
        // Each pattern must match the whole input, not just part of it. The first hit stops the
        // loop, and a null or empty list gives false. Patterns are compiled again on every call.
        boolean result = false;
        if (patterns != null && patterns.isEmpty() == false) {
            for (String pattern : patterns) {
                Pattern regex = Pattern.compile(pattern);
                Matcher matcher = regex.matcher(input);
                result = matcher.matches();
                if (result) break;
            }
        }
        return result;
    }
}
