package talvatra;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** The directory tree of the project window: its view options and the directories left expanded. */
public final class TreeModel {

    @NotNull
    private final ViewSettings settings;
    /**
     * Guarded by this. Insertion order is kept so the expansion order is kept too.
     */
    private final Set expandedPaths = new LinkedHashSet();

    public TreeModel(@NotNull ViewSettings settings, @NotNull IconSet icons) {
        this.settings = settings;
    }

    @NotNull
    public ViewSettings getSettings() {
        return settings;
    }

    /** The paths of the directories that were expanded, in the order they were expanded. */
    @NotNull
    public synchronized Set getExpandedPaths() {
        // A copy, so callers can iterate it while expansions change the set.
        return Collections.unmodifiableSet(new LinkedHashSet(expandedPaths));
    }

    public synchronized void setExpandedPaths(@NotNull Set paths) {
        // Replaces the whole set. Duplicate paths collapse into one, kept at its first position.
        expandedPaths.clear();
        expandedPaths.addAll(paths);
    }
}
