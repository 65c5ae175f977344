package talvatra;

/** Character classes of compared texts. */
public final class CharUtil {

    private CharUtil() {
    }

    /** Whether a change of the character matters in a comparison by words: letters and digits do, blanks and punctuation do not. */
    public static boolean isSignificant(char ch) {
        return Character.isLetterOrDigit(ch);
    }
}
