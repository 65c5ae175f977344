/*
 * Orders SvnUrl values by String.compareTo on their decoded text, so the order is case-sensitive
 * and goes character by character. compare casts both arguments to SvnUrl.
 */
package talvatra;

import java.util.Comparator;

public final class UrlComparator implements Comparator {
    public static final UrlComparator INSTANCE = new UrlComparator();

    public int compareUrls(SvnUrl url1, SvnUrl url2) {
        return url1.toDecodedString().compareTo(url2.toDecodedString());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareUrls((SvnUrl) o1, (SvnUrl) o2);
    }
}
