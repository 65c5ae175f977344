package talvatra;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The log's text search: '*' and '?' are wildcards, other characters match as typed, anywhere in the text, with or without case. */
class TextMatcherBuilderTest {

    @Test
    void wildcardsMatchAnywhereAndOtherCharactersLiterally() {
        TextMatcher matcher = TextMatchers.create(false, true, true).compile("fix*bug?");
        assertTrue(matcher.doesMatch("Quick FIX for the BUG1 in the parser"));
        // '?' needs one character after "bug", and this text ends right there.
        assertFalse(matcher.doesMatch("fix for the bug"));

        // Regular expression characters in the pattern are plain text.
        TextMatcher literal = TextMatchers.create(false, true, true).compile("a.b(c)");
        assertTrue(literal.doesMatch("see a.b(c) here"));
        assertFalse(literal.doesMatch("axb(c)"));

        // Null text never matches.
        assertFalse(matcher.doesMatch(null));
    }

    @Test
    void caseAndWholeTextAreHonoured() {
        // With the first flag on, case counts: "Fix" does not match "fix".
        assertFalse(TextMatchers.create(true, true, true).compile("Fix").doesMatch("a fix"));
        assertTrue(TextMatchers.create(true, true, true).compile("Fix").doesMatch("a Fix"));

        // With the last two flags off, '*' is plain text and the pattern must cover the whole
        // text, still without case.
        TextMatcher whole = TextMatchers.create(false, false, false).compile("r*1");
        assertTrue(whole.doesMatch("R*1"));
        assertFalse(whole.doesMatch("r21"));
        assertFalse(whole.doesMatch("xr*1"));
    }
}
