package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

/** Reports the added, conflicted and externals paths the scans of a factory collected, per scanned path; unless told to preserve them, the collections are forgotten once reported. */
final class ScanTracker {

    /** Scanned path to the StatusCollection of its last scan, shared with the scanners. */
    @NotNull
    private final Map collections;
    private final boolean preserve;

    ScanTracker(@NotNull Map collections, boolean preserve) {
        this.collections = collections;
        this.preserve = preserve;
    }

    /** Reports the entries of every collection; added paths only when includeAdded is set. */
    public void report(boolean includeAdded, @NotNull StatusCallback3 callback) throws SubversionException {
        List reported;
        // The values are copied, and cleared unless preserved, under the map's monitor; the
        // reports run after it is released.
        synchronized (collections) {
            reported = new ArrayList(collections.values());
            if (!preserve) {
                collections.clear();
            }
        }
        // An exception from one collection stops the rest. When not preserving, the unreported
        // collections are already cleared.
        for (Iterator it = reported.iterator(); it.hasNext(); ) {
            ((StatusCollection) it.next()).report(includeAdded, callback);
        }
    }
}
