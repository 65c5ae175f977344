package talvatra;

import java.util.TreeSet;

/** The files an export writes, each once, in the order of their paths, so a directory comes before the files inside it. */
final class EntryList extends TreeSet {

    EntryList() {
        // Ordered by absolute path. Files with the same path count once.
        super(new FileAbsolutePathComparator());
    }
}
