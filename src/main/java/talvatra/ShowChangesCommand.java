package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Shows what the one selected log entry changed: the changes of its revision, copies followed to their sources, in the revision compare window. */
public final class ShowChangesCommand extends ActionBase {
    private final UrlFormatter formatter;
    private final LogEnvironment environment;
    private final ChangeNotifier taskQueue;
    private final DialogDisplayer displayer;

    /**
     * @param formatter   how the entry's URL is named in the compare window's title
     * @param diffContext the compare windows' context, the same as environment
     * @param environment the log's environment
     */
    @Nullable
    public static ShowChangesCommand create(@NotNull CommandSelection selection, @NotNull UrlFormatter formatter, @NotNull CompareContext diffContext, @NotNull LogEnvironment environment, @NotNull ChangeNotifier taskQueue, @NotNull DialogDisplayer displayer) {
        // The changes are shown in the compare dialog, which opens only where the licence in force makes its features available.
        return !selection.getContext().getConfigStore().isAvailable() ? null : new ShowChangesCommand(selection, formatter, environment, taskQueue, displayer);
    }

    private ShowChangesCommand(CommandSelection selection, UrlFormatter formatter, LogEnvironment environment, ChangeNotifier taskQueue, DialogDisplayer displayer) {
        super(selection);
        this.formatter = formatter;
        this.environment = environment;
        this.taskQueue = taskQueue;
        this.displayer = displayer;
        // Runs last, once every field is set.
        initialize();
    }

    /** Exactly one entry past revision 0, since revision 0 has no predecessor to compare with. */
    @Override
    protected boolean isApplicable(Object context) {
        // The same filter as perform, so the entry perform takes is the one checked here.
        List entries = ((CommandSelection) context).listEntriesFiltered(true, true, false);
        return entries.size() == 1 && ((RevisionItem) entries.get(0)).getItemRevision().getRevision() > 0;
    }

    @Override
    protected void perform(Object context) {
        CommandSelection selection = (CommandSelection) context;
        // isApplicable has allowed exactly one entry, so the first is the only one.
        RevisionItem entry = (RevisionItem) selection.listEntriesFiltered(true, true, false).get(0);
        LogContext log = selection.getContext();
        // The compare is posted to the task queue, not run here; it starts from the entry's URL at
        // its revision.
        taskQueue.post(RevisionCompareTask.createRevisionCompare(new LockInfo(entry.getUrl(), entry.getItemRevision().getRevision()), true, selection.getItemRevision(),
                environment, displayer, formatter, log.getPathSet(), log.getDataSource()));
    }
}
