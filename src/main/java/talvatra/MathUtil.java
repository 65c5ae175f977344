package talvatra;

/** Number helpers: holding a value within bounds, range tests and rounding. */
public final class MathUtil {
    private MathUtil() {
    }

    /** The value held within min and max, e.g. clamp(10, 60, 50) is 50. */
    public static int clamp(int min, int value, int max) {
        // When min is above max, the result is min.
        return Math.max(min, Math.min(max, value));
    }

    /** Whether min &lt;= value &lt;= max. */
    public static boolean inRange(long min, long value, long max) {
        // Both bounds are inclusive.
        return min <= value && value <= max;
    }

    public static boolean isInRange(long min, long value, long max) {
        return inRange(min, value, max);
    }

    public static boolean isBetween(long min, long value, long max) {
        return inRange(min, value, max);
    }

    /** Rounds half up to the nearest int. */
    public static int round(double value) {
        // Math.round rounds halves up, e.g. 2.5 gives 3 and -2.5 gives -2.
        return (int) Math.round(value);
    }
}
