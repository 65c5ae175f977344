package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Binary search over revision lists, in the log's descending order as well as ascending. */
class SearchTest {

    /**
     * The same probe serves both list orders, so the search has to work out the list's direction
     * itself; the probe only orders one element against the target.
     */
    private static Probe revision(long target) {
        return element -> Long.compare((Long) element, target);
    }

    @Test
    void findsInBothOrdersAndNothingOutsideTheList() {
        List ascending = Arrays.asList(2L, 5L, 8L, 13L, 21L);
        List descending = Arrays.asList(21L, 13L, 8L, 5L, 2L);
        for (long target : new long[] {2L, 5L, 8L, 13L, 21L}) {
            assertEquals(target, Search.find(ascending, revision(target)));
            assertEquals(target, Search.find(descending, revision(target)));
        }
        // 7 falls between 5 and 8, 1 and 30 lie beyond either end, and an empty list finds
        // nothing.
        assertNull(Search.find(ascending, revision(7L)));
        assertNull(Search.find(descending, revision(1L)));
        assertNull(Search.find(descending, revision(30L)));
        assertNull(Search.find(Arrays.asList(), revision(3L)));
    }
}
