package talvatra;

import org.jetbrains.annotations.NotNull;

/** Where an unlock started from: the job queue of the window, through which the unlock runs in its working copy. */
public class UnlockOwner {

    final JobQueue context;

    public UnlockOwner(@NotNull JobQueue context) {
        this.context = context;
    }
}
