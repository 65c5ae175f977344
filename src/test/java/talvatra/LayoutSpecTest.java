/*
 * Builds an arrangement of panes in two children, writes it as text with toString and parses that
 * text back. The round trip must give the same text, and the same pane weight, visibility and
 * child. The second test passes four malformed texts to parse, and each one must yield null.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/** A window's arrangement is stored as text and read back the same; text that is not one is refused. */
class LayoutSpecTest {

    @Test
    void storedArrangementReadsBackTheSame() {
        LayoutSpec root = new LayoutSpec();
        LayoutSpec split = new LayoutSpec();
        split.addPane("directories", 1, 100, true);
        split.addPane("files", 3, 200, true);
        LayoutSpec bottom = new LayoutSpec();
        bottom.addPane("output", 2, 50, false);
        root.addChild(split);
        root.addChild(bottom);

        // Parse reads back only what toString wrote, so the round trip holds just as long as the
        // two methods agree on the format.
        LayoutSpec read = LayoutSpec.parse(root.toString());

        assertNotNull(read);
        assertEquals(root.toString(), read.toString());
        assertEquals(3, read.findPane("files").getWeight());
        assertFalse(read.findPane("output").isVisible());
        // assertSame checks that findChildWith returns the child instance at index 1, the one that
        // holds the output pane, and not a copy of it.
        assertSame(read.getChildren().get(1), read.findChildWith("output"));
    }

    @Test
    void refusesTextThatIsNoArrangement() {
        // Parse reports bad input by returning null: a text with three fields, a weight that is
        // not a number, an open bracket with no close, and two panes both named files.
        assertNull(LayoutSpec.parse("files,3,200"));
        assertNull(LayoutSpec.parse("files,x,200,true"));
        assertNull(LayoutSpec.parse("[files,1,1,true"));
        assertNull(LayoutSpec.parse("files,1,1,true;files,2,2,false"));
    }
}
