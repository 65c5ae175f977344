package talvatra;

import java.util.Comparator;

/** Orders the changed paths of a log entry by path, so they can be listed alphabetically. */
final class ChangedPathComparator implements Comparator {
    static final ChangedPathComparator INSTANCE = new ChangedPathComparator();

    private ChangedPathComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Plain String order, which is case-sensitive: "B" sorts before "a".
        return ((ChangedPath) o1).getPath().compareTo(((ChangedPath) o2).getPath());
    }
}
