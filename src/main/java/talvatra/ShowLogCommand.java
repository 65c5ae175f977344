/*
 * Action that, for one selected file entry with a working-copy target, compares that entry's
 * revision with the working-copy file by calling CompareWithWorkingCopyCommand.start. An
 * IOException from creating the temporary file is reported through SvnErrorReporter, using the
 * error sink and this class's logger.
 */
package talvatra;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowLogCommand extends ActionBase {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.command.log");
    private final DialogDisplayer errorSink;
    private final ChangeNotifier taskQueue;

    @Nullable
    public static ShowLogCommand create(@NotNull CommandSelection context, ChangeNotifier taskQueue, DialogDisplayer errorSink) {
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        }
        // When the config store is disabled, no action is created.
        if (!context.getContext().getConfigStore().isEnabled()) {
            return null;
        }
        return new ShowLogCommand(context, taskQueue, errorSink);
    }

    private ShowLogCommand(@NotNull CommandSelection context, ChangeNotifier taskQueue, DialogDisplayer errorSink) {
        super(context);
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        }
        this.taskQueue = taskQueue;
        this.errorSink = errorSink;
        initialize();
    }

    protected boolean isApplicable(@NotNull CommandSelection context) {
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        }
        if (context.isEmpty()) {
            return false;
        }
        List entries = context.listEntriesFiltered(true, false, false);
        if (entries.size() != 1) {
            return false;
        }
        // Besides the single-entry rule, the entry must resolve to a target, because execute needs
        // its location for the working-copy side.
        return context.getEntryTarget((RevisionItem)entries.get(0)) != null;
    }

    protected void execute(@NotNull CommandSelection context) {
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        }

        List entries = context.listEntriesFiltered(true, false, false);
        // Does nothing, without any report, if the selection no longer holds exactly one entry.
        if (entries.size() != 1) {
            return;
        }
        try {
            RevisionItem entry = (RevisionItem) entries.get(0);
            long revision = entry.getItemRevision().getRevision();
            SvnUrl node = entry.getUrl();
            // Relies on isApplicable having confirmed a target. A null target here would throw
            // NullPointerException, which the IOException handler does not catch.
            RepositoryLocation target = context.getEntryTarget(entry).getLocation();

            // The revision and URL are wrapped in a new LockInfo, and the selection's log context
            // and ItemRevision configure the comparison.
            CompareWithWorkingCopyCommand.start(new LockInfo(node, revision), target, this.taskQueue, this.errorSink, context.getContext(), context.getItemRevision());
        } catch (IOException ex) {
            // Only the temporary-file failure from start lands here; it is passed to the error
            // sink and logger, and nothing is queued.
            SvnErrorReporter.showIOException(ex, this.errorSink, LOG);
        }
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
