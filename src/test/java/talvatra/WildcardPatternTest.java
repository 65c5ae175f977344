/*
 * Checks two patterns, one that ignores case and one that does not.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The wildcard patterns of the realm filter: '*' is any run, '?' one character, everything else literal. */
class WildcardPatternTest {

    @Test
    void starAndQuestionMarkMatchRunsAndSingleCharacters() {
        // With false, case is ignored, so SVN-HOST matches; svnhost fails because '?' needs
        // exactly one character.
        WildcardPattern pattern = new WildcardPattern("*svn?host*", false);
        assertTrue(pattern.matches("<https://svn.host.example:443> Realm"));
        assertTrue(pattern.matches("SVN-HOST"));
        assertFalse(pattern.matches("svnhost"));
        assertFalse(pattern.matches(null));
    }

    @Test
    void otherCharactersAreLiteralAndTheWholeTextMustMatch() {
        // With true, case counts, so A.B(C) fails.
        WildcardPattern pattern = new WildcardPattern("a.b(c)", true);
        assertTrue(pattern.matches("a.b(c)"));
        assertFalse(pattern.matches("axb(c)"));
        assertFalse(pattern.matches("A.B(C)"));
        assertFalse(pattern.matches("a.b(c) and more"));
    }
}
