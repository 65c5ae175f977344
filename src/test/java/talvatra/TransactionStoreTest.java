/*
 * Saves a store with one watched location, adds seen marks by editing the saved XML, and loads the
 * file again to check that the location and the valid mark come back.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The transactions window's store: watched locations and seen revisions kept in its file. */
class TransactionStoreTest {

    @TempDir
    File temp;

    @Test
    void watchedLocationSurvivesSaveAndSeenMarksAreReadSkippingBadEntries() throws Exception {
        File file = new File(temp, "transactions.xml");
        TransactionStore store = TransactionStore.load(file, new HashSet());
        SvnUrl root = SvnUrl.parse("file:///srv/repo");
        RevisionRangeSettings location = new RevisionRangeSettings();
        location.setName("main");
        location.setRoot(root);
        // A period of 7 days lets the reload show that the display range was written.
        location.getDisplayRange().setPeriodDays(7);
        store.getLocations().getRanges().add(location);
        // Saving writes an empty seen list as <list name="seen"/>, the exact text the replace
        // below looks for; if the text differed nothing would be replaced and the check of
        // revision 12 would fail.
        store.save();
        // Seen marks come only from the file; one valid entry and one the store must skip.
        String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .replace("<list name=\"seen\"/>", "<list name=\"seen\"><item value=\"12 file:///srv/repo\"/><item value=\"bogus\"/></list>");
        // An item holds a revision number, a space and the root URL; "bogus" has neither.
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));

        // A fresh load, so every value checked comes from the file.
        TransactionStore loaded = TransactionStore.load(file, new HashSet());
        RevisionRangeSettings read = (RevisionRangeSettings) loaded.getLocations().getRanges().get(0);
        assertEquals("main", read.getName());
        assertEquals(root, read.getRoot());
        assertEquals(7, read.getDisplayRange().getPeriodDays());
        // Revision 12 was marked and the bogus item did not stop the load; revision 13 was never
        // marked.
        assertTrue(loaded.getSeenRevisions().isSeen(root, 12));
        assertFalse(loaded.getSeenRevisions().isSeen(root, 13));
    }
}
