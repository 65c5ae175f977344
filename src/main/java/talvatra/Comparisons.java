package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/** Comparison helpers for sorters and comparators: null-safe compares and sort directions. */
public final class Comparisons {
    private Comparisons() {
    }

    public static int compare(long a, long b) {
        return Long.compare(a, b);
    }

    public static int compare(double a, double b) {
        return Double.compare(a, b);
    }

    /** False sorts before true. */
    public static int compare(boolean a, boolean b) {
        return Boolean.compare(a, b);
    }

    /** A boxed number against a plain one: null sorts first. */
    public static int compare(@Nullable Long a, long b) {
        return a == null ? -1 : Long.compare(a, b);
    }

    public static int compare(long a, @Nullable Long b) {
        // Swaps the arguments and negates the result, so a null b gives 1.
        return -compare(b, a);
    }

    /** Null sorts before any value. */
    public static int compare(@Nullable Comparable a, @Nullable Comparable b) {
        int nulls = compareNulls(a, b);
        // Past this point both values are non-null; two nulls return 0.
        if (nulls != 0 || a == null) {
            return nulls;
        }
        // a and b must be comparable with each other, or compareTo throws ClassCastException.
        return a.compareTo(b);
    }

    public static int compareInts(int a, int b) {
        return Integer.compare(a, b);
    }

    public static int compareBooleans(boolean a, boolean b) {
        return Boolean.compare(a, b);
    }

    public static int compareRevisions(long a, long b) {
        return Long.compare(a, b);
    }

    /**
     * Same order as compare(Comparable, Comparable).
     */
    public static int compareValues(@Nullable Comparable a, @Nullable Comparable b) {
        return compare(a, b);
    }

    public static int compareObjects(@Nullable Comparable a, @Nullable Comparable b) {
        return compare(a, b);
    }

    /** Compares names by their text, ignoring case first and then by exact spelling. */
    public static int compareNames(@Nullable Object a, @Nullable Object b) {
        int nulls = compareNulls(a, b);
        if (nulls != 0 || a == null) {
            return nulls;
        }
        String s1 = a.toString();
        String s2 = b.toString();
        int result = s1.compareToIgnoreCase(s2);
        // Case only breaks ties, so "A" and "a" keep a fixed order: "A" comes first.
        return result != 0 ? result : s1.compareTo(s2);
    }

    /** Orders a null before a value; two nulls or two values compare equal here. */
    public static int compareNulls(@Nullable Object a, @Nullable Object b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        // Two non-null values give 0 so that the caller goes on to compare the values themselves.
        return b == null ? 1 : 0;
    }

    /** Null before a value; two values compare by their natural order. */
    public static int compareNullable(@Nullable Object a, @Nullable Object b) {
        // Each value must be Comparable or null; anything else throws ClassCastException.
        return compare((Comparable) a, (Comparable) b);
    }

    public static boolean areEqual(@Nullable Object a, @Nullable Object b) {
        // deepEquals compares arrays element by element and counts two nulls as equal.
        return Objects.deepEquals(a, b);
    }

    /** Keeps the result for ascending order, reverses it otherwise. */
    public static int applyDirection(int result, boolean ascending) {
        return ascending ? result : -result;
    }

    public static int orderBy(int result, boolean ascending) {
        return applyDirection(result, ascending);
    }

    /** Reverses the result for descending order. */
    public static int applyOrder(int result, boolean descending) {
        // Opposite flag to applyDirection: true here reverses the order, while true there keeps
        // it.
        return descending ? -result : result;
    }

    public static int withDirection(int result, boolean reverse) {
        // reverse true flips the sign, as in applyOrder.
        return applyOrder(result, reverse);
    }

    public static int invertIf(int result, boolean invert) {
        // invert true flips the sign, as in applyOrder.
        return applyOrder(result, invert);
    }
}
