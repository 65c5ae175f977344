/*
 * Orders SvnPaths by plain string comparison of their canonical keys; any argument that is not an
 * SvnPath throws ClassCastException.
 */
package talvatra;

import java.util.Comparator;

public class PathComparator7 implements Comparator {
    public int compareKeys(SvnPath a, SvnPath b) {
        return a.getCanonicalKey().compareWith(b.getCanonicalKey());
    }

    public int compare(Object o1, Object o2) {
        return compareKeys((SvnPath) o1, (SvnPath) o2);
    }
}
