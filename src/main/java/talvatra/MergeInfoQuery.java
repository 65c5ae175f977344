/*
 * Background Subversion run that computes merge changes from the factory's base path to the result
 * sink's root path, starting from the root MergeDir. If the result has no changes and forceRun is
 * false, it passes the result's changes directly to ChangeExecutor with a new MergeFailures and
 * returns null, so no further step follows. Otherwise it returns a MergeInfoEdtTask that opens the
 * merge editor. forceRun and resultSink are package-visible because that task reads them through
 * its owner.
 */
package talvatra;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

public final class MergeInfoQuery
        extends SvnRunnable {
    private final CommandEnvironment context;
    private final MergeInfoSource2 factory;
    final boolean forceRun;
    final MergeContext resultSink;

    public MergeInfoQuery(final CommandEnvironment context, @NotNull final ItemRevision projectContext, @NotNull final DialogDisplayer dialogDisplayer, final MergeInfoSource2 factory, final boolean forceRun, final MergeContext resultSink) {
        super(projectContext, dialogDisplayer);
        // The null checks run after super has already received the arguments; the message numbers
        // are parameter positions.
        if (projectContext == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (dialogDisplayer == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        this.context = context;
        this.factory = factory;
        this.forceRun = forceRun;
        this.resultSink = resultSink;
    }

    @Override
    protected EdtAction execute2(final ClientContext clientContext, final ProgressScope progressScope, final CancelToken cancelToken) throws SubversionException {
        final MergeDir root = MergeDir.root();
        final MergeRequest request = new MergeRequest(root, this.factory.getBaseInfo().getPath(), this.resultSink.getRoot().getPath(), this.context);
        final MergeResult result = this.factory.compute(clientContext, request, progressScope, cancelToken);
        // Example: with no changes and forceRun false, the result is executed directly; with
        // forceRun true, the editor opens even when nothing changed.
        if (!result.hasChanges() && !this.forceRun) {
            ChangeExecutor.execute(this.resultSink.getResultTarget(), result.getChanges(), MergeFailures.create());
            return null;
        }
        final String label = this.factory.getLabel();
        return new MergeInfoEdtTask(this, request, result, label);
    }
}
