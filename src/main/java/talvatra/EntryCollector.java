/*
 * Listing callback that adds each reported directory entry to a caller-supplied set, skipping the
 * entry with an empty path, which in a listing is the listed directory itself.
 */
package talvatra;

import java.util.Set;

import org.apache.subversion.javahl.callback.ListCallback;
import org.apache.subversion.javahl.types.DirEntry;
import org.apache.subversion.javahl.types.Lock;

final class EntryCollector implements ListCallback {
    final Set entries;

    EntryCollector(Set set) {
        this.entries = set;
    }

    public void doEntry(DirEntry dirEntry, Lock lock) {
        if (dirEntry.getPath().length() > 0) {
            this.entries.add(dirEntry);
        }
    }
}
