/*
 * Raw Comparator that casts both arguments to File and orders them with Comparisons.compare;
 * arguments that are not File objects throw ClassCastException.
 */
package talvatra;

import java.io.File;
import java.util.Comparator;

class FileComparator implements Comparator {
    final ChangeSet owner;

    FileComparator(ChangeSet changeSet) {
        owner = changeSet;
    }

    public int compareFiles(File a, File b) {
        return Comparisons.compare(a, b);
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareFiles((File) obj1, (File) obj2);
    }
}
