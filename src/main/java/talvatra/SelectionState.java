package talvatra;

import org.jetbrains.annotations.NotNull;

/** The file table's view options together with whether a project is being opened into it. */
public final class SelectionState {

    @NotNull
    private final ViewSettings settings;
    private volatile boolean active;

    public SelectionState(@NotNull ViewSettings settings) {
        this.settings = settings;
    }

    @NotNull
    public ViewSettings getSettings() {
        return settings;
    }

    /** Whether a project is being opened, during which the window counts as busy. */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
