package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Error dialogs and the output panel's status show Subversion's error chains without their "svn: E123456:" prefixes, each line once. */
class MessageParserTest {
    @Test
    void prefixesAndRepeatedLinesAreDropped() {
        // The second line repeats the first apart from its CRLF ending, and a blank line follows;
        // both drop out, leaving two lines.
        String chain = "svn: E155010: The node '/wc/a.txt' was not found.\n"
                + "svn: E155010: The node '/wc/a.txt' was not found.\r\n"
                + "\n"
                + "E200009: Could not display info for all targets";
        assertEquals("The node '/wc/a.txt' was not found.\nCould not display info for all targets",
                MessageParser.parseMessage(chain));
        assertEquals("", MessageParser.parseMessage(null));
        // An exception without a message falls back to its simple class name.
        assertEquals("IllegalStateException", MessageParser.parse(new IllegalStateException()));
        assertEquals("Working copy locked", MessageParser.parse(new RuntimeException("svn: Working copy locked")));
    }
}
