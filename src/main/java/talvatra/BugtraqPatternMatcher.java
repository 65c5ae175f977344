/*
 * Finds Bug-IDs in a text using two optional regular expressions from Bugtraq options. The message
 * filter selects parts of the text, and the Bug-ID pattern is applied to each filtered part, or to
 * the whole text when there is no filter. Both patterns are compiled once in the constructor.
 * findBugIds returns BugIdMatch objects whose offsets point into the original text, while
 * findBugIdStrings returns only the filtered parts.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jetbrains.annotations.Nullable;

/**
 * The actual logic for parsing off Bug-IDs from commit messages
 * out of the given Bugtraq-properties.
 */
public final class BugtraqPatternMatcher {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.bugtraq");

    private final Pattern messageFilterPattern;
    private final Pattern bugIdPattern;
    private final boolean numericOnly;

    public BugtraqPatternMatcher(BugtraqOptions accessor) {
        String pattern = accessor.getMessageFilter();
        // compilePattern logs invalid syntax and yields null, so a bad pattern behaves as if none
        // were set.
        this.messageFilterPattern = pattern != null ? compilePattern(pattern) : null;
        pattern = accessor.getBugIdPattern();
        this.bugIdPattern = pattern != null ? compilePattern(pattern) : null;
        this.numericOnly = accessor.isNumericOnly();
    }

    public List findBugIds(String text) {
        // Without a Bug-ID pattern nothing is found, even when a filter exists.
        if (this.bugIdPattern == null) {
            return Collections.emptyList();
        } else {
            List result = new ArrayList();
            Matcher matcher;
            if (this.messageFilterPattern != null) {
                // Each filter match is searched on its own, with its start passed as the offset so
                // that results map back into the full text.
                for (matcher = this.messageFilterPattern.matcher(text); matcher.find(); result.addAll(
                        matchesIn(matcher.group(0), matcher.start(0), true))) {
                    ;
                }
            } else {
                result.addAll(matchesIn(text, 0, false));
            }

            LOG.debug(()-> "Parsing '" + text + "': " + result);
            return result;
        }
    }

    public List findBugIdStrings(String text) {
        if (this.bugIdPattern == null) {
            return Collections.emptyList();
        } else if (this.messageFilterPattern == null) {
            return Collections.emptyList();
        } else {
            List result = new ArrayList();
            Matcher matcher;
            for (matcher = this.messageFilterPattern.matcher(text); matcher.find(); result.add(matcher.group(0))) {
                ;
            }
            return result;
        }
    }

    private List matchesIn(String text, int offset, boolean filtered) {
        Matcher matcher = this.bugIdPattern.matcher(text);
        ArrayList result = new ArrayList();

        while (matcher.find()) {
            int groupCount = matcher.groupCount();
            // A pattern without groups reports the whole match as the ID. With groups, each group
            // that took part in the match is a separate candidate.
            if (groupCount == 0) {
                result.add(Preconditions.checkNotNull(createMatch(matcher, 0, offset, true)));
            } else {
                for (int g = 1; g <= groupCount; ++g) {
                    // Only with a filter and exactly one group does the span cover the whole
                    // pattern match, while the ID is still the group's text.
                    BugIdMatch m = createMatch(matcher, g, offset, filtered && groupCount == 1);
                    if (m != null && (!this.numericOnly || isNumeric(m))) {
                        if (result.size() > 0) {
                            BugIdMatch last = (BugIdMatch)result.get(result.size() - 1);
                            // A candidate starting at or before the end of the last kept match
                            // overlaps it and is dropped.
                            if (m.getStart() <= last.getEnd()) {
                                continue;
                            }
                        }

                        result.add(m);
                    }
                }
            }
        }

        return result;
    }

    @Nullable
    private static BugIdMatch createMatch(Matcher matcher, int group, int offset, boolean addWhole) {
        int start = matcher.start(addWhole ? 0 : group);
        int end = matcher.end(addWhole ? 0 : group);
        // A group that took no part in the match has start -1 and yields null. End is made
        // inclusive: pattern #(\d+) on "fix #12" gives group 1 start 5, end 6, ID "12".
        return start >= 0 && end >= 0 ? new BugIdMatch(start + offset, end - 1 + offset, matcher.group(group)) : null;
    }

    private static boolean isNumeric(BugIdMatch m) {
        try {
            // parseInt also rejects IDs beyond the int range, and it accepts a leading sign.
            Integer.parseInt(m.getBugId());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static Pattern compilePattern(String pattern) {
        try {
            return Pattern.compile(pattern);
        } catch (PatternSyntaxException e) {
            LOG.warn(e.getMessage());
            return null;
        }
    }
}
