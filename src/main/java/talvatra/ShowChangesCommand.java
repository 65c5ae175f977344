package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Shows what the one selected log entry changed: the difference between its revision and the one before, as a summary of changed paths. */
public final class ShowChangesCommand extends ActionBase {
    private final UrlFormatter formatter;
    private final CompareContext diffContext;
    private final ChangeNotifier taskQueue;
    private final DialogDisplayer displayer;

    /**
     * @param formatter   how the entry's URL is named in the progress text
     * @param diffContext the compare windows' context
     * @param environment the log's environment; the caller passes it twice, once as diffContext
     */
    @Nullable
    public static ShowChangesCommand create(@NotNull CommandSelection selection, @NotNull UrlFormatter formatter, @NotNull CompareContext diffContext, @NotNull LogEnvironment environment, @NotNull ChangeNotifier taskQueue, @NotNull DialogDisplayer displayer) {
        // The changes are shown in the compare dialog, which opens only where the licence in force makes its features available.
        return !selection.getContext().getConfigStore().isAvailable() ? null : new ShowChangesCommand(selection, formatter, diffContext, taskQueue, displayer);
    }

    private ShowChangesCommand(CommandSelection selection, UrlFormatter formatter, CompareContext diffContext, ChangeNotifier taskQueue, DialogDisplayer displayer) {
        super(selection);
        this.formatter = formatter;
        this.diffContext = diffContext;
        this.taskQueue = taskQueue;
        this.displayer = displayer;
        initialize();
    }

    /** Exactly one entry past revision 0, since revision 0 has no predecessor to compare with. */
    @Override
    protected boolean isApplicable(Object context) {
        List entries = ((CommandSelection) context).listEntriesFiltered(true, true, false);
        return entries.size() == 1 && ((RevisionItem) entries.get(0)).getItemRevision().getRevision() > 0;
    }

    @Override
    protected void perform(Object context) {
        CommandSelection selection = (CommandSelection) context;
        RevisionItem entry = (RevisionItem) selection.listEntriesFiltered(true, true, false).get(0);
        SvnUrl url = entry.getUrl();
        long revision = entry.getItemRevision().getRevision();
        PatchSpec spec = new PatchSpec(url, revision - 1, url, revision, ChangeKind4.INFINITY, false);
        String title = formatter.formatUrl(url) + " r" + revision;
        taskQueue.post(TaskExecutor.create((client, scope, cancel) -> {
            scope.setText(title);
            return RevisionDiffTask.createTask(diffContext, spec, client, scope, cancel);
        }, selection.getItemRevision(), displayer));
    }
}
