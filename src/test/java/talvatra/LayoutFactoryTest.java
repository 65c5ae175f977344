/*
 * Checks that a LayoutDescriptor tree written by toText parses back to the same text, and that
 * malformed text or an inconsistent tree throws IOException. Errors in the syntax are caught by
 * parse; a duplicate pane or a missing weight passes parse and is caught by validate.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;

import org.junit.jupiter.api.Test;

/** A stored pane layout reads back as written, and broken or inconsistent text is refused. */
class LayoutFactoryTest {

    @Test
    void layoutTextReadsBackAsWritten() throws IOException {
        LayoutDescriptor layout = LayoutFactory.createDefault();
        LayoutDescriptor revisions = new LayoutDescriptor();
        revisions.addEntry("revision", 4, 4, true);
        revisions.addEntry("revision-info", 1, 2, true);
        layout.addChild(revisions);
        LayoutDescriptor files = new LayoutDescriptor();
        files.addEntry("directories", 1, 1, true);
        files.addEntry("files", 5, 1, false);
        layout.addChild(files);

        String text = LayoutFactory.toText(layout);
        // Each group is wrapped in braces, with entries separated by commas. Each entry is written
        // as name:first:second:flag, and the flag appears as 1 for true and 0 for false.
        assertEquals("{{revision:4:4:1,revision-info:1:2:1},{directories:1:1:1,files:5:1:0}}", text);

        LayoutDescriptor parsed = LayoutFactory.parse(text);
        parsed.validate();
        assertEquals(text, LayoutFactory.toText(parsed));
        // The first child group, the revision entries, reports a group weight of 4.
        assertEquals(4, ((LayoutDescriptor) parsed.getChildren().get(0)).getGroupWeight());
    }

    @Test
    void brokenOrInconsistentLayoutsAreRefused() {
        // These three fail in parse itself: the closing brace is missing, a number is given as a
        // word, and text follows the closing brace.
        assertThrows(IOException.class, () -> LayoutFactory.parse("{files:5:1:1"));
        assertThrows(IOException.class, () -> LayoutFactory.parse("{files:five:1:1}"));
        assertThrows(IOException.class, () -> LayoutFactory.parse("{files:5:1:1}x"));
        // A pane twice, and a pane without weight, parse but do not validate.
        assertThrows(IOException.class, () -> LayoutFactory.parse("{files:5:1:1,{files:1:1:1}}").validate());
        assertThrows(IOException.class, () -> LayoutFactory.parse("{files:0:1:1}").validate());
        // An empty group parses but is refused by validate.
        assertThrows(IOException.class, () -> LayoutFactory.parse("{}").validate());
    }
}
