/*
 * Error policy wrapper that adds model disposal as a stop condition: a stop is requested when the
 * wrapped policy asks for one or the working-copy model is disposed. Whether errors are ignored
 * follows the wrapped policy alone.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SyncFlagWrapper implements ErrorPolicy {
    private final ErrorPolicy delegate;
    private final WorkingCopyModel model;

    private SyncFlagWrapper(@Nullable ErrorPolicy delegate, @NotNull WorkingCopyModel model) {
        if (model == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        } else {
            this.delegate = delegate;
            this.model = model;
        }
    }

    @Override
    public boolean ignoreErrors() {
        // Without a wrapped policy, errors are never ignored.
        return this.delegate != null && this.delegate.ignoreErrors();
    }

    @Override
    public boolean stopRequested() {
        if (this.delegate != null && this.delegate.stopRequested()) {
            return true;
        } else {
            boolean disposed;
            // A null delegate falls through to this check, and disposed is read while holding the
            // model's monitor.
            synchronized(this.model) {
                disposed = this.model.disposed;
            }

            return disposed;
        }
    }

    // The third argument is not used.
    SyncFlagWrapper(ErrorPolicy delegate, WorkingCopyModel model, ConflictCommitFilter ignored) {
        this(delegate, model);
    }
}
