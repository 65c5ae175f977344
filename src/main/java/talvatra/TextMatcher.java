package talvatra;

/** A compiled text pattern. */
public interface TextMatcher {

    /** Whether the text matches the pattern. */
    boolean doesMatch(String text);
}
