/*
 * Singleton comparator that orders directory nodes by their full paths, delegating to
 * PathComparator8's shared instance. compare casts both arguments to DirectoryNode3.
 */
package talvatra;

import java.util.Comparator;

class PathComparator6 implements Comparator {
    public static final PathComparator6 INSTANCE = new PathComparator6();

    private PathComparator6() {
    }

    public int comparePaths(DirectoryNode3 o1, DirectoryNode3 o2) {
        return PathComparator8.INSTANCE.compare(o1.getPath(), o2.getPath());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return comparePaths((DirectoryNode3) o1, (DirectoryNode3) o2);
    }
}
