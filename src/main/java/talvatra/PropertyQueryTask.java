package talvatra;

import org.jetbrains.annotations.Nullable;

/** Subversion work run in the background with a client; what it returns is then run on the UI thread. */
public interface PropertyQueryTask {

    /**
     * Null means there is nothing to run on the UI thread.
     */
    @Nullable
    EdtAction perform(ClientContext client, ProgressScope progress, CancelToken cancel);
}
