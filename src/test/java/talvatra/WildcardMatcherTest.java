package talvatra;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The glob rule of the branch and tag filters: '*' any run, '?' one character, whole text, case ignored. */
class WildcardMatcherTest {

    @Test
    void matchesWholeTextWithWildcards() {
        // Case is ignored, and a '*' at each end lets the text sit anywhere inside.
        assertTrue(new WildcardMatcher("*trunk*").doesMatch("project/TRUNK/src"));
        assertTrue(new WildcardMatcher("tr?nk").doesMatch("trunk"));
        assertTrue(new WildcardMatcher("release-*-final").doesMatch("release-1.2-final"));
        // "trunks" fails because the whole text must match, not just a prefix.
        assertFalse(new WildcardMatcher("tr?nk").doesMatch("trunks"));
        assertFalse(new WildcardMatcher("release-*-final").doesMatch("release-1.2-rc"));
        // A null text never matches, not even "*".
        assertFalse(new WildcardMatcher("*").doesMatch(null));
    }
}
