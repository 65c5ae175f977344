package talvatra;

import lombok.SneakyThrows;

import org.apache.subversion.javahl.ISVNRemote;
import org.apache.subversion.javahl.ISVNReporter;
import org.apache.subversion.javahl.callback.RemoteStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks the server how a target differs from the state the driver reports (at a revision, HEAD for
 * null, to a depth); the differences go to the status callback.
 */
final class StatusReportAction implements RemoteAction {
    @Nullable
    private final String target;
    @Nullable
    private final Long revision;
    private final ChangeKind4 depth;
    private final RemoteStatus callback;
    private final ReporterDriver driver;

    StatusReportAction(JavahlRepository repository, @Nullable String target, @Nullable Long revision, @NotNull ChangeKind4 depth,
                       @NotNull RemoteStatus callback, @NotNull ReporterDriver driver) {
        this.target = target;
        this.revision = revision;
        this.depth = depth;
        this.callback = callback;
        this.driver = driver;
    }

    @Override
    @SneakyThrows
    public Object execute(ISVNRemote remote) {
        // A null target becomes the empty path, the session's own location. A null revision
        // becomes -1, which the class comment gives as HEAD.
        ISVNReporter reporter = remote.status(target != null ? target : "", revision != null ? revision : -1, SvnDepth.toJavahl(depth), callback);
        try {
            // The driver reports the local state; the differences then reach the callback.
            driver.drive(reporter);
        } finally {
            // The reporter is released even when driving it fails.
            reporter.dispose();
        }
        return null;
    }
}
