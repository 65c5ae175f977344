package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Developer mode switch (system property {@code talvatra.debug}) and short object descriptions for logs. */
public final class Describer {

    /** Whether the program runs in developer mode, which unlocks internal options and checks. */
    public static final boolean verbose = Boolean.getBoolean("talvatra.debug");

    private Describer() {
    }

    /**
     * All three checks read the same flag. It is fixed when the class loads, so setting the
     * property later has no effect.
     */
    public static boolean isEnabled() {
        return verbose;
    }

    public static boolean isDevelopment() {
        return verbose;
    }

    public static boolean isCompact() {
        return verbose;
    }

    /** Class name and identity of the object, e.g. {@code ProjectWindow@1b6d3586}, or "null". */
    @NotNull
    public static String describe(@Nullable Object object) {
        if (object == null) {
            return "null";
        }
        String name = object.getClass().getName();
        // The name is cut after the last dot, so a nested class keeps its Outer$Inner form. The
        // number is the identity hash, not hashCode().
        return name.substring(name.lastIndexOf('.') + 1) + '@' + Integer.toHexString(System.identityHashCode(object));
    }
}
