package talvatra;

import org.jetbrains.annotations.NotNull;

/** The open merge dialogs and other listeners of a merge action, told when a merge of the action completed. */
public final class MergeCallbacks extends Listeners {

    /**
     * Delegates to remove of Listeners.
     */
    public void unregister(@NotNull Object listener) {
        remove(listener);
    }
}
