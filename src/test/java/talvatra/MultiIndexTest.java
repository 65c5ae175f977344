/*
 * Checks an ordered MultiIndex. Put reports whether the pair was new, get keeps value order and
 * gives an empty collection for an unknown key, and keySet keeps key insertion order. Removing a
 * key's only value drops the key.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The revision graph relies on the index: values gather per key, and a key goes with its last value. */
class MultiIndexTest {
    @Test
    void valuesGatherPerKeyAndAKeyGoesWithItsLastValue() {
        MultiIndex index = MultiIndex.createOrdered();
        assertTrue(index.put("/trunk", 3L));
        assertTrue(index.put("/trunk", 1L));
        // The same pair a second time returns false and adds nothing.
        assertFalse(index.put("/trunk", 3L));
        index.put("/branches/a", 2L);

        assertEquals(Arrays.asList(3L, 1L), new ArrayList(index.get("/trunk")));
        assertEquals(Arrays.asList("/trunk", "/branches/a"), new ArrayList(index.keySet()));
        assertTrue(index.get("/tags").isEmpty());

        assertTrue(index.remove("/branches/a", 2L));
        assertFalse(index.keys().contains("/branches/a"));
    }
}
