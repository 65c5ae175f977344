/*
 * Orders directory nodes by their name field through Comparisons.compare, the order
 * addSubdirectory keeps in sorted mode. compare casts both arguments to DirectoryNode3.
 */
package talvatra;

import java.util.Comparator;

class DirNameComparator implements Comparator {
    final DirectoryNode3 directory;

    DirNameComparator(DirectoryNode3 directory) {
        this.directory = directory;
    }

    public int compareDirectories(DirectoryNode3 o1, DirectoryNode3 o2) {
        return Comparisons.compare(o1.name, o2.name);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareDirectories((DirectoryNode3) o1, (DirectoryNode3) o2);
    }
}
