package talvatra;

import java.util.Comparator;

/**
 * Orders items by their paths as text, with the separator "/" before every other character, so a
 * directory's items come right after it and before its siblings that share its name as prefix.
 */
public final class PathComparator9 implements Comparator {

    @Override
    public int compare(Object first, Object second) {
        // String.valueOf turns null into "null" and any other item into its toString text.
        String a = String.valueOf(first);
        String b = String.valueOf(second);
        int length = Math.min(a.length(), b.length());
        for (int i = 0; i < length; i++) {
            char ca = a.charAt(i);
            char cb = b.charAt(i);
            if (ca == cb) {
                continue;
            }
            // Example: a/x sorts before a-b, though '-' comes before '/' in plain order.
            if (ca == '/') {
                return -1;
            }
            if (cb == '/') {
                return 1;
            }
            // Char values fit easily in an int, so the difference cannot overflow.
            return ca - cb;
        }
        // A prefix sorts first: a before a/x.
        return a.length() - b.length();
    }
}
