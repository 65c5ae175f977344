package talvatra;

import org.jetbrains.annotations.NotNull;

/** Matches one segment of a path against one segment of a layout pattern, where '*' and '?' are wildcards. */
final class SegmentMatcher implements TextMatcher {
    @NotNull
    private final WildcardMatcher matcher;

    /**
     * The pattern side is fixed here; doesMatch takes the path segment.
     */
    SegmentMatcher(@NotNull String segment) {
        this.matcher = new WildcardMatcher(segment);
    }

    @Override
    public boolean doesMatch(String segment) {
        return matcher.doesMatch(segment);
    }
}
