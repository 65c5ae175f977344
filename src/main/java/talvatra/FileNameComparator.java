/*
 * Orders file entries by name through Comparisons.compare, the order addFile keeps in sorted mode.
 * compare casts both arguments to Entry.
 */
package talvatra;

import java.util.Comparator;

class FileNameComparator implements Comparator {
    final DirectoryNode3 directory;

    FileNameComparator(DirectoryNode3 directory) {
        this.directory = directory;
    }

    public int compareEntries(Entry o1, Entry o2) {
        return Comparisons.compare(o1.getName(), o2.getName());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareEntries((Entry) o1, (Entry) o2);
    }
}
