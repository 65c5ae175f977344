/*
 * Runs move detection over the selected paths as a context action, and only when the context's
 * preferences enable it. create returns null when the feature is disabled; otherwise the private
 * constructor stores the collaborators and calls initialize. A node selection enters through
 * performOnNodes and an item selection through performOnItems. Both lead to execute, which copies
 * the paths into a set, builds a MoveDetectionController and a MoveDetectionTask from the stored
 * fields, and hands the task to TaskExecutor.submit.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChangeSetJob
        extends ContextAction {
    private final ProgressSink ambient;
    private final ChangeNotifier session;
    private final WorkingCopyHolder repository;
    private final WindowFactoryApi selection;
    private final OptionSet2 filter;
    private final MoveContext options;

    /**
     * Returns null when the context's preferences are disabled, so every caller must check the
     * result before using it.
     */
    @Nullable
    public static ChangeSetJob create(@NotNull ActionState actionState, @NotNull MoveContext options, @NotNull ChangeNotifier session, @NotNull WorkingCopyHolder repository
   , @NotNull WindowFactoryApi selection, OptionSet2 filter, @NotNull ProgressSink ambient, @NotNull ActionContext context) {
        return !context.getPrefs().isEnabled() ? null : new ChangeSetJob(actionState, options, session, repository
       , selection, filter, ambient, context);
    }

    private ChangeSetJob(@NotNull ActionState actionState, @NotNull MoveContext options, @NotNull ChangeNotifier session, @NotNull WorkingCopyHolder repository
   , @NotNull WindowFactoryApi selection, OptionSet2 filter, @NotNull ProgressSink ambient, @NotNull ActionContext context) {
        super(actionState, context);
        this.session = session;
        this.repository = repository;
        this.selection = selection;
        this.options = options;
        this.filter = filter;
        this.ambient = ambient;
        // initialize runs only after every field is assigned, so anything it reads from this
        // object is already set.
        this.initialize();
    }

    @Override
    protected boolean isApplicable(ItemList items, NodeSet nodes) {
        // Applicable when the item list contains all targets of
        // CompareOperation.ignoredProperties, or when the node set allows exactly one node.
        return items.containsAllTargets(CompareOperation.ignoredProperties)
                || nodes.isSingleAllowed(true);
    }

    @Override
    protected void performOnNodes(ActionState actionState, NodeSet nodes) {
        // A single node follows the project view's recursion setting and includes unversioned
        // files; item selections do neither.
        this.execute(new HashSet(Collections.singleton(nodes.getSingle()))
       , this.context.getProject() != null && this.context.getProject().getViewFilter().getViewRecursive(), true);
    }

    @Override
    protected void performOnItems(ActionState actionState, ItemList items) {
        // The selected items are copied into a fresh set so the task never shares the selection's
        // own collection.
        this.execute(new HashSet(items.getItems()), false, false);
    }

    /**
     * includeMissing and includeUnversioned go straight into MoveDetectionTask; execute returns as
     * soon as the task is passed to TaskExecutor.submit.
     */
    private void execute(Set paths, boolean includeMissing, boolean includeUnversioned) {
        // A new controller is built for each run from the options' SVN context and the stored
        // collaborators.
        MoveDetectionController controller = new MoveDetectionController(this.options.getSvnContext()
       , session, repository, selection, this.filter, this.ambient, context);
        MoveDetectionTask task = new MoveDetectionTask(paths, includeUnversioned
       , controller, this.options.getTextReaderFactory(), includeMissing);
        TaskExecutor.submit(this.context, task);
    }
}
