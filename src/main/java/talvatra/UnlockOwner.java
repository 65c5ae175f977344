package talvatra;

import org.jetbrains.annotations.NotNull;

/** Where an unlock started from: the action context of the window, whose job queue runs the unlock in its working copy. */
public class UnlockOwner {

    /**
     * The field is set once and is read directly by code in this package.
     */
    final ActionContext context;

    public UnlockOwner(@NotNull ActionContext context) {
        this.context = context;
    }
}
