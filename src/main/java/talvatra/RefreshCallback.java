package talvatra;

import org.jetbrains.annotations.NotNull;

/** Handed to a tree update or refresh of a working-copy model: it stops once the model is disposed. */
public final class RefreshCallback {
    private final WorkingCopyModel model;

    public RefreshCallback(@NotNull WorkingCopyModel model) {
        this.model = model;
    }

    /**
     * True once the model is disposed, when the rest of the update can be skipped.
     */
    public boolean isCancelled() {
        // Asked afresh on each check, so a disposal during the update is seen at the next one.
        return model.isDisposed();
    }
}
