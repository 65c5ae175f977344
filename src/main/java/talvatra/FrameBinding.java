package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Ties the window action ids (close, minimize, maximize, help) to the actions of the frame it is bound to. */
public final class FrameBinding {
    @Nullable
    private Frame frame;

    /** Binds to the frame; called by the frame. */
    public void bind(@NotNull Frame frame) {
        // A later bind replaces the frame; actions always come from the frame bound last.
        this.frame = frame;
    }

    /** The frame's action for a window action id, or null for another id or before binding. */
    @Nullable
    public Action actionFor(@NotNull ActionId id) {
        // Before any bind, every id gives null.
        if (frame == null) {
            return null;
        }
        if (WindowActions.CLOSE.equals(id)) {
            // The frame keeps its actions, so repeated lookups return the same action object.
            return frame.getCloseAction();
        }
        if (WindowActions.MINIMIZE.equals(id)) {
            return frame.getMinimizeAction();
        }
        if (WindowActions.MAXIMIZE.equals(id)) {
            return frame.getMaximizeAction();
        }
        if (WindowActions.HELP.equals(id)) {
            return frame.getHelpAction();
        }
        return null;
    }
}
