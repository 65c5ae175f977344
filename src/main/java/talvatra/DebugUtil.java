package talvatra;

import org.jetbrains.annotations.Nullable;

/** Helpers for debugging output. */
public final class DebugUtil {
    private DebugUtil() {
    }

    /** The object's identity as "@" and its identity hash in hex, to tell equal-looking instances apart; "@null" for null. */
    public static String describe(@Nullable Object object) {
        // Identity hashes can collide, so equal output does not prove it is the same instance.
        return object == null ? "@null" : "@" + Integer.toHexString(System.identityHashCode(object));
    }
}
