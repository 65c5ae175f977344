package talvatra;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Turns selected items into the paths a working-copy command runs on, as PathCollector does. */
public final class ProgressPathCollector {

    private ProgressPathCollector() {
    }

    /** The paths of the items; see PathCollector.collect for nested and sorted. */
    @NotNull
    public static List collect(@NotNull Collection items, boolean nested, boolean sorted) {
        // Only forwards, so the result is the same as PathCollector.collect gives for these
        // arguments.
        return PathCollector.collect(items, nested, sorted);
    }
}
