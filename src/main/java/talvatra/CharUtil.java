package talvatra;

/** Character classes of compared texts. */
public final class CharUtil {

    private final String text;

    private CharUtil(String text) {
        this.text = text;
    }

    /** A text as a {@link ContentWriter} takes it for saving. */
    public static CharUtil of(String text) {
        return new CharUtil(text);
    }

    /** The text this holds. */
    @Override
    public String toString() {
        return text;
    }

    /** Whether a change of the character matters in a comparison by words: letters and digits do, blanks and punctuation do not. */
    public static boolean isSignificant(char ch) {
        // Character.isLetterOrDigit covers all Unicode letters and digits, so accented letters
        // count as significant too.
        return Character.isLetterOrDigit(ch);
    }
}
