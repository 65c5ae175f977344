package talvatra;

import java.io.File;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Exports one file of the repository at a revision to a local file, then runs the follow-up step
 * (such as a cleanup) on the UI thread.
 */
final class ExportTask extends SvnRunnable {
    @NotNull
    private final SvnUrl node;
    @NotNull
    private final Long revision;
    @NotNull
    private final File target;
    private final boolean overwrite;
    @NotNull
    private final Runnable afterExport;

    ExportTask(@NotNull SvnUrl node, @NotNull Long revision, @NotNull File target, boolean overwrite,
               @NotNull ItemRevision itemRevision, @NotNull DialogDisplayer errorParent, @NotNull Runnable afterExport) {
        super(itemRevision, errorParent);
        this.node = node;
        this.revision = revision;
        this.target = target;
        this.overwrite = overwrite;
        this.afterExport = afterExport;
    }

    @Override
    @Nullable
    protected EdtAction execute2(ClientContext context, ProgressScope progress, CancelToken cancel) throws SubversionException {
        // The same revision is both the operative and the peg revision, so the node is found as it
        // was at that revision.
        Revision exported = Revision.getInstance(revision.longValue());
        // An existing target is replaced only when the user agreed to overwrite it.
        context.createClient(new NotifyProgressListener(progress, cancel))
                .exportTo(node, target, exported, exported, overwrite, true, RecursionMode.INFINITY, null);
        // The follow-up is handed back to run on the UI thread. It runs only after the export
        // returned, because an exception skips it.
        return displayer -> afterExport.run();
    }
}
