package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * Reports a working copy scan: while a part of it runs the progress scope, if any, says so, and the
 * scan is asked to stop once the cancel token is cancelled. Errors of single items are not passed
 * over.
 */
final class ProgressReporterImpl implements ScanProgress, ErrorPolicy {
    @Nullable
    private final CancelToken cancel;
    @Nullable
    private final ProgressScope scope;
    private int running;

    ProgressReporterImpl(@Nullable CancelToken cancel, @Nullable ProgressScope scope) {
        this.cancel = cancel;
        this.scope = scope;
    }

    @Override
    public synchronized void begin() {
        // Nested begin and end pairs share one text: only the first begin sets it.
        if (running++ == 0 && scope != null) {
            scope.setText("Scanning working copy");
        }
    }

    @Override
    public synchronized void end() {
        // Only the end that closes the last open begin clears the text.
        if (--running == 0 && scope != null) {
            scope.setText(null);
        }
    }

    @Override
    public ProgressScope getScope() {
        // Without a scope, work reports to NONE, so callers need no null check.
        return scope != null ? scope : ProgressScope.NONE;
    }

    @Override
    public boolean ignoreErrors() {
        // An error in a single item stops the scan instead of being skipped.
        return false;
    }

    @Override
    public boolean stopRequested() {
        // Without a token the scan is never asked to stop.
        return cancel != null && cancel.isCancelled();
    }
}
