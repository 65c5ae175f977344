package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Text is split into lines at "\r\n", "\r" and "\n", each line handed over with its separator. */
class TokenizerBaseTest {

    @Test
    void splitsAtEverySeparatorKind() throws IOException {
        List lines = new ArrayList();
        TokenizerBase tokenizer = new TokenizerBase() {
            @Override
            protected void processLine(StringBuilder line, String lineSeparator) {
                lines.add(line + "|" + lineSeparator);
            }
        };

        // "\r\n" is one separator, not "\r" followed by an empty line.
        tokenizer.read(new StringReader("a\r\nb\rc\n\nd"));
        // An empty line keeps its place; a last line without separator gets null.
        assertEquals(Arrays.asList("a|\r\n", "b|\r", "c|\n", "|\n", "d|null"), lines);

        // The same tokenizer reads again; nothing of the first text's unterminated "d" carries
        // over.
        lines.clear();
        tokenizer.read(new StringReader("x\r"));
        // A trailing separator ends the last line; no empty line follows it.
        assertEquals(Arrays.asList("x|\r"), lines);
    }
}
