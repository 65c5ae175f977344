package talvatra;

import org.jetbrains.annotations.NotNull;

/** The two actions whose texts a window's status bar shows: the primary and the secondary status. */
public final class StatusActions {

    /**
     * Both are fixed at construction; the texts shown change through the actions, not by replacing
     * them.
     */
    private final Action primaryAction;
    private final Action secondaryAction;

    public StatusActions(@NotNull Action primaryAction, @NotNull Action secondaryAction) {
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
    }

    @NotNull
    public Action getPrimaryAction() {
        return primaryAction;
    }

    @NotNull
    public Action getSecondaryAction() {
        return secondaryAction;
    }
}
