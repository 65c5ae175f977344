/*
 * Action that exports a single selected file revision to a file the user chooses. execute proposes
 * a path, opens a SaveFileTask, and hands the rest to ExportRevisionCallback, which posts the
 * export on the task queue. The command keeps the last export directory and node across runs, and
 * the callback updates those fields, so the proposed path follows earlier choices.
 */
package talvatra;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExportRevisionCommand extends ActionBase {
    final DialogDisplayer cache;
    final ChangeNotifier taskQueue;
    /**
     * Written by ExportRevisionCallback after each confirmed choice; both fields are null until
     * the first export.
     */
    SvnUrl lastRepository;
    File lastDirectory;

    @Nullable
    public static ExportRevisionCommand create(@NotNull CommandSelection context, ChangeNotifier taskQueue, DialogDisplayer cache) {
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        }
        // When the config store is disabled, no action is created and null is returned.
        if (!context.getContext().getConfigStore().isEnabled()) {
            return null;
        }
        return new ExportRevisionCommand(context, taskQueue, cache);
    }

    private ExportRevisionCommand(@NotNull CommandSelection context, ChangeNotifier taskQueue, DialogDisplayer cache) {
        super(context);
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        }
        this.taskQueue = taskQueue;
        this.cache = cache;
        initialize();
    }

    protected boolean isApplicable(@NotNull CommandSelection context) {
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        }
        if (context.isEmpty()) {
            return false;
        }
        // Applicable only when exactly one entry is in the filtered list; an empty selection is
        // rejected before any listing.
        return context.listEntriesFiltered(true, false, false).size() == 1;
    }

    protected void execute(@NotNull CommandSelection context) {
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        }
        context.getContext();
        List entries = context.listEntriesFiltered(true, false, false);
        // Repeats the single-entry rule from isApplicable before indexing element 0.
        Preconditions.check(entries.size() == 1);
        RevisionItem entry = (RevisionItem) entries.get(0);
        SvnUrl node = entry.getUrl();
        ItemRevision revision = context.getItemRevision();
        // The effective revision, not the entry's own revision, names the proposed file and is the
        // revision that gets exported.
        long effectiveRevision = RevisionNode.effectiveRevision(entry);
        File localFile = findLocalFile(entry, context);
        String fileName = buildFileName(node, effectiveRevision, localFile);
        SaveFileTask fileChooser = new SaveFileTask(fileName, this.cache);
        fileChooser.setCallback(new ExportRevisionCallback(this, fileChooser, node, localFile, effectiveRevision, revision));
    }

    // Prefers the last chosen directory, then the local file's directory, then the working directory.
    private String buildFileName(SvnUrl node, long effectiveRevision, File localFile) {
        String baseName = node.getPegRevisionSpec() + "-" + effectiveRevision;
        File file = null;
        // The last directory wins only when there is no local file or the node matches the last
        // exported one. For example, with lastDirectory /out, no local file and revision 42, the
        // result is /out/ followed by the peg spec and -42. A different node that has a local file
        // falls back to that file's directory.
        if (this.lastDirectory != null && (localFile == null || Objects.equals(node, this.lastRepository))) {
            file = new File(this.lastDirectory, baseName);
        } else if (localFile != null) {
            file = new File(localFile.getParentFile(), baseName);
        } else {
            file = new File(baseName);
        }
        return file.getAbsolutePath();
    }

    @Nullable
    private static File findLocalFile(RevisionItem entry, CommandSelection context) {
        // Null passes through when the selection has no target for the entry, and buildFileName
        // treats that as having no local file.
        RepositoryLocation location = findEntryFile(entry, context);
        if (location == null) {
            return null;
        }
        return location.getFile();
    }

    @Nullable
    private static RepositoryLocation findEntryFile(RevisionItem entry, CommandSelection context) {
        MergeSource resolved = context.getEntryTarget(entry);
        if (resolved == null) {
            return null;
        }
        return resolved.getLocation();
    }

    // Untyped entry points called by ActionBase; they delegate to the typed variants.
    @Override
    protected void perform(@NotNull Object context) {
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        }
        execute((CommandSelection) context);
    }

    @Override
    protected boolean isApplicable(@NotNull Object context) {
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        }
        return isApplicable((CommandSelection) context);
    }
}
