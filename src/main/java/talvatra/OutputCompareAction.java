/*
 * Opens a comparison of the selected output entry's file between its repository text at the
 * entry's start revision and its working-copy text now. isApplicable lets the action run only for
 * a file entry that is not skipped and has both a URL and a start revision. perform reads those
 * values, then posts a task to the context's tasks. The task runs compare, which fetches the old
 * text through a temporary file, builds content and properties for both sides, and hands them to
 * CompareOperation.compareEntry.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Compares the file of the selected output entry as it was at the entry's start revision, before the command, with the file in the working copy now. */
final class OutputCompareAction extends ActionBase<ChangeContext> {

    private final CompareContext compareContext;
    private final DialogDisplayer dialogs;
    private final WindowFactoryApi windowFactory;
    private final OptionSet2 optionSet;
    private final ProgressSink progressSink;

    OutputCompareAction(@NotNull ChangeContext context, @NotNull CompareContext compareContext, @NotNull DialogDisplayer dialogs,
                        @NotNull WindowFactoryApi windowFactory, @NotNull OptionSet2 optionSet, @NotNull ProgressSink progressSink) {
        super(context);
        this.compareContext = compareContext;
        this.dialogs = dialogs;
        this.windowFactory = windowFactory;
        this.optionSet = optionSet;
        this.progressSink = progressSink;
        initialize();
    }

    /** Applicable to a file entry that is not skipped and whose URL and start revision are known. */
    @Override
    protected boolean isApplicable(@NotNull ChangeContext context) {
        OutputEntry entry = context.getEntry();
        // Each null test here matches a Preconditions.require in perform, so perform depends on
        // this check having passed first.
        return entry != null && !context.isSkipped() && entry.getPath().isFile()
               && entry.getUrl() != null && entry.getStartRevision() != null;
    }

    @Override
    protected void perform(@NotNull ChangeContext context) {
        OutputEntry entry = Preconditions.require(context.getEntry());
        SvnUrl url = Preconditions.require(entry.getUrl());
        Long startRevision = Preconditions.require(entry.getStartRevision());
        // Location and working set are read on the calling thread before the task is posted, so
        // the task uses the values from when the action ran.
        RepositoryLocation location = entry.getPath().getLocation();
        ItemRevision workingSet = context.getRevisionInfo().getWorkingSet();
        context.getTasks().post(TaskExecutor.create((client, progress, cancel) -> {
            compare(location, url, startRevision, workingSet, client);
            // The task has no result to hand back, so it returns null.
            return null;
        }, workingSet, dialogs));
    }

    private void compare(@NotNull RepositoryLocation location, @NotNull SvnUrl url, @NotNull Long startRevision,
                         @NotNull ItemRevision workingSet, @NotNull ClientContext client) {
        // fetch fills this raw list with the old revision's properties. It must be complete before
        // the PropertySource below is built around it.
        List properties = new ArrayList();
        FileContent before = fetch(url, startRevision, properties, client);
        // The old side's stream comes from the fetched content object and not from the temporary
        // file, which no longer exists by now.
        PropertySource beforeProperties = new PropertySource(before::openStream, properties);
        FileContent now = ContextKeys.workingContent(location, workingSet);
        PropertySource nowProperties = ContextKeys.workingProperties(location, workingSet);
        DiffProvider editorFactory = compareContext.getEditorFactory();
        // Only the working-copy side is given a local file; the fetched side has none because its
        // text comes from the repository.
        CompareOperation.compareEntry(location, false, editorFactory.create(before), editorFactory.create(now),
                CompareTarget.create(before, beforeProperties, before, null, null),
                CompareTarget.create(now, nowProperties, now, location.getFile(), null),
                windowFactory, optionSet, () -> {
                }, compareContext, client, dialogs, progressSink);
    }

    /** The file at url@revision, with its properties added to the list; a local read error becomes a ConflictException. */
    @NotNull
    private static FileContent fetch(@NotNull SvnUrl url, @NotNull Long revision, @NotNull List properties, @NotNull ClientContext client) {
        // Starts as null so that finally skips deletion when createTempFile itself throws.
        File temp = null;
        try {
            temp = File.createTempFile("before", ".tmp");
            ContentFetcher.fetch(url, revision, temp, true, true, client, properties);
            // The return value is evaluated before finally runs, so read finishes before the file
            // is deleted.
            return FileContent.read(temp);
        } catch (IOException e) {
            // An IOException from creating, fetching into or reading the temporary file is
            // rethrown as a ConflictException.
            throw new ConflictException(e);
        } finally {
            // The temporary file is deleted on every path out, after a success or after a failure.
            if (temp != null) {
                temp.delete();
            }
        }
    }
}
