/*
 * Checks that ProgressIterator reports a position and text to a ProgressScope as next is called.
 * An iterator built over another iterator reports within the share of the outer's current item.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ProgressIteratorTest {

    @Test
    void nestedIterationReportsWithinTheOuterItemsShare() {
        List<long[]> positions = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        ProgressScope scope = new ProgressScope() {
            @Override
            public void setText(String text) {
                texts.add(text);
            }

            @Override
            public void updateTransfer(long done, long total) {
                positions.add(new long[] {done, total});
            }
        };

        // {0} in the pattern is filled with the current item.
        ProgressIterator outer = new ProgressIterator(Arrays.asList("a", "b"), scope, "Querying {0}");
        outer.next();
        outer.next();
        // After the second next the position is 1 of 2: items before the current one count as
        // done.
        assertArrayEquals(new long[] {1, 2}, positions.get(positions.size() - 1));
        assertEquals("Querying b", texts.get(texts.size() - 1));

        // The second of four inner items is half-way through the first half of item "b": 5 of 8.
        ProgressIterator inner = new ProgressIterator(Arrays.asList(1, 2, 3, 4), outer);
        inner.next();
        inner.next();
        assertArrayEquals(new long[] {5, 8}, positions.get(positions.size() - 1));
        // Outer was already at its last item, so the inner iteration does not advance it.
        assertFalse(outer.hasNext());
    }
}
