package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** The log categories of the program, one shared instance per name. */
public final class LogCategories {
    private static final Map<String, LogCategory> categories = new HashMap<>();

    private LogCategories() {
    }

    /**
     * Synchronized because the HashMap is not thread-safe. A given name always returns the same
     * instance, as nothing is ever removed.
     */
    @NotNull
    public static synchronized LogCategory get(@NotNull String name) {
        return categories.computeIfAbsent(name, LogCategory::new);
    }
}
