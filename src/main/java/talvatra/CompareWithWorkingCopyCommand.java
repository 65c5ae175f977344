/*
 * Compares one repository revision of an item against the file currently in the working copy.
 * start creates the temporary file for the revision before queuing the command, so an IOException
 * there reaches the caller rather than the queued task. When the command runs, the left side is
 * that revision checked out into the temporary file, and the right side is the working-copy file
 * itself.
 */
package talvatra;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

final class CompareWithWorkingCopyCommand extends AbstractCompareCommand {
    private final LockInfo revision;
    private final File tempFile;
    private final RepositoryLocation entryFile;
    private final BinaryMimeSettings fileInfo;

    public static void start(LockInfo revision, RepositoryLocation entryFile, ChangeNotifier taskQueue, DialogDisplayer errorSink, LogContext context, ItemRevision itemRevision) throws IOException {
        File tempFile = TempFiles.create("compare", "r" + revision.getRevision(), revision.getUrl().getPegRevisionSpec());
        taskQueue.post(new CompareWithWorkingCopyCommand(errorSink, revision, tempFile, entryFile, context, itemRevision));
    }

    private CompareWithWorkingCopyCommand(DialogDisplayer errorSink, LockInfo revision, File tempFile, RepositoryLocation entryFile, LogContext context, ItemRevision itemRevision) {
        // Titles are computed inside the super call, before any field is assigned. Environment,
        // path set, option set and data source all come from the log context.
        super(buildTitles(entryFile, revision, context), context.getEnvironment(), itemRevision, context.getPathSet(), context.getPathSet().getOptionSet(), context.getDataSource(), errorSink);
        this.revision = revision;
        this.tempFile = tempFile;
        this.entryFile = entryFile;
        // Captured once at construction; loadRight passes its ignore-binary-mime-type flag when
        // deciding whether the working-copy file is binary.
        this.fileInfo = context.getEnvironment().getCompareTools();
    }

    @Override
    @NotNull
    protected CompareTarget loadLeft(ClientContext context, ProgressScope handler) {
        CompareTarget compareTarget = checkoutEntry(this.revision, this.tempFile, true, context, handler);
        if (compareTarget == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        }
        return compareTarget;
    }

    @Override
    @NotNull
    protected CompareTarget loadRight(ClientContext context, ProgressScope handler) {
        File file = this.entryFile.getFile();
        RepositoryKey key = ContextKeys.forLocation(this.entryFile, getSession());
        // The same key is passed twice, together with the working-copy properties and the file on
        // disk, so this side needs no checkout.
        CompareTarget compareTarget = CompareTarget.create(key, ContextKeys.workingProperties(this.entryFile, getSession()), key, file, CompareTarget.isBinaryInWorkingCopy(this.entryFile, context, this.fileInfo.isIgnoreBinaryMimeType()));
        if (compareTarget == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        }
        return compareTarget;
    }

    @Override
    protected TempFileWriter createDiffOptions(MergeTarget options) {
        // Unlike the revision-to-revision command, this command supplies a TempFileWriter bound to
        // the working-copy entry.
        return new TempFileWriter(this.entryFile, options, Actions.NONE);
    }

    private static CompareTitles buildTitles(RepositoryLocation entryFile, LockInfo revision, LogContext context) {
        String title = entryFile.getDisplayName();
        String pegRevision = revision.getUrl().getPegRevisionSpec();
        String pegRevision2 = entryFile.getPathString();
        String firstTitle = context.getTarget().formatUrl(revision.getUrl()) + " (" + String.valueOf(revision.getRevision()) + ")";
        // The working-copy side is labelled with its path and ' (HEAD)'. The revision side is
        // labelled with its formatted URL and revision number, for example ' (17)'.
        String secondTitle = entryFile.getPathString() + " (HEAD)";
        return new CompareTitles(title, pegRevision, pegRevision2, firstTitle, secondTitle);
    }
}
