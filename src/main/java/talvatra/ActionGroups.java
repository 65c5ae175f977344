package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The action groups of a window, attached to its frame: the window buttons run the frame's own actions. */
public final class ActionGroups {
    /**
     * Only these four ids are rebound; other ids keep what host had.
     */
    private static final ActionId[] WINDOW_IDS = {WindowActions.CLOSE, WindowActions.MINIMIZE, WindowActions.MAXIMIZE, WindowActions.HELP};

    /**
     * Makes the window action ids of host run the bound frame's actions. The frame's tool bar
     * placement does not change which actions the buttons run.
     */
    public void attach(@NotNull ActionHost host, @NotNull FrameBinding binding, @Nullable Object placement) {
        for (ActionId id : WINDOW_IDS) {
            Action action = binding.actionFor(id);
            // An id the frame has no action for keeps its current action in host.
            if (action != null) {
                host.setAction(id, action);
            }
        }
    }
}
