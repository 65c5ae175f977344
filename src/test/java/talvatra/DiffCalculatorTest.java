/*
 * Checks that DiffCalculator reports each changed region as a line range in both texts, and that
 * it rebuilds the right-hand content.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The line ranges in which two compared texts differ. */
class DiffCalculatorTest {

    @Test
    void findsChangedAndAddedLines() throws CancelledException {
        DiffResult result = DiffCalculator.compare(null, Arrays.asList("a", "b", "c", "d"), true, LineNormalization.NONE,
                Arrays.asList("a", "x", "c", "d", "e"), true, LineNormalization.NONE, CompareMode.DEFAULT, null, null,
                CancelCheck.DUMMY);

        List changes = result.getChanges();
        assertEquals(2, changes.size());
        assertArrayEquals(new int[]{1, 2, 1, 2}, (int[]) changes.get(0));
        assertArrayEquals(new int[]{4, 4, 4, 5}, (int[]) changes.get(1));
        // The rebuilt right content ends every line, including the last, with "\n".
        assertEquals("a\nx\nc\nd\ne\n", result.getRightContent());
    }
}
