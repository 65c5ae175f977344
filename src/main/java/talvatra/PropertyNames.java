/*
 * Holds constants and checks for Subversion's own property names.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

/** Names of Subversion's own properties. */
public final class PropertyNames {
    public static final String EXTERNALS = "svn:externals";

    private PropertyNames() {
    }

    /**
     * An exact, case-sensitive match; null gives false.
     */
    public static boolean isExternals(@Nullable String name) {
        return EXTERNALS.equals(name);
    }
}
