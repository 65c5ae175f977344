/*
 * Orders RepositoryLocations by their root path first and then by their path within that root.
 */
package talvatra;

import java.util.Comparator;

public class LocationComparator implements Comparator {

    public static final LocationComparator INSTANCE = new LocationComparator();

    private LocationComparator() {
    }

    public int compareLocations(final RepositoryLocation alpha, final RepositoryLocation beta) {
        // Because roots compare first, all locations under one root sort together, and only equal
        // roots fall through to the path comparison.
        final int result = Comparisons.compare((Comparable) alpha.getRoot().getRootPath(),
                (Comparable) beta.getRoot().getRootPath());
        if (result != 0) {
            return result;
        } else {
            return PathComparator8.getInstance().comparePaths(alpha.getPath(), beta.getPath());
        }
    }

    @Override
    public int compare(final Object alpha, final Object beta) {
        // Arguments that are not RepositoryLocations fail here with ClassCastException.
        return compareLocations((RepositoryLocation) alpha, (RepositoryLocation) beta);
    }
}
