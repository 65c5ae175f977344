/*
 * Reports cancellation when either the optional wrapped token is cancelled or the working-copy
 * model has been disposed. Setting the flag reaches only the wrapped token, so disposal cannot be
 * cleared through this wrapper.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CancelFlagWrapper implements AuthCredentials2 {
    private final CancelToken delegate;
    private final WorkingCopyModel model;

    private CancelFlagWrapper(@Nullable CancelToken delegate, @NotNull WorkingCopyModel model) {
        if (model == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        } else {
            this.delegate = delegate;
            this.model = model;
        }
    }

    @Override
    public boolean isCancelled() {
        // A null delegate skips straight to the disposal check.
        if (this.delegate != null && this.delegate.isCancelled()) {
            return true;
        } else {
            boolean disposed;
            // The disposed field is read while holding the model's monitor.
            synchronized(this.model) {
                disposed = this.model.disposed;
            }

            return disposed;
        }
    }

    @Override
    public void setCancelled(boolean cancelled) {
        // With no delegate, setting the flag has no effect.
        if (this.delegate != null) {
            this.delegate.setCancelled(cancelled);
        }

    }

    // The third argument is not used.
    CancelFlagWrapper(CancelToken delegate, WorkingCopyModel model, ConflictCommitFilter ignored) {
        this(delegate, model);
    }
}
