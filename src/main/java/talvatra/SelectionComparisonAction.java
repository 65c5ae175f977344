/*
 * Compares two selected items. create returns null when the preference is disabled. On perform,
 * the action gathers the current selection's items and nodes, pairs them with toPair, and opens a
 * CompareSourcesPage prefilled with that pair. Once the page completes, OpenHistoryTask reads the
 * package-visible svnContext and context fields to run the diff.
 */
package talvatra;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SelectionComparisonAction extends BaseAction {

    /**
     * Package-visible because OpenHistoryTask reads svnContext and context directly.
     */
    final ActionContext svnContext;
    private final PatchSettingsProvider repository;
    final CompareContext context;
    final CompareContext2 dispatcher;

    private final ViewContext2 logCache;
    private final RepositoryContext3 reviewer;
    private final ConfigurableSource tracker;


    @Nullable
    public static SelectionComparisonAction create(final ActionState context, final PatchSettingsProvider repository, final
                                                   CompareContext compareContext, final CompareContext2
                                                           compare, final ViewContext2 cache, final RepositoryContext3
                                                   reviewer, final ConfigurableSource tracker, @NotNull final ActionContext svnContext) {

        if (!svnContext.getPrefs().isEnabled()) {
            return null;
        }

        return new SelectionComparisonAction(context, repository, compareContext, compare, cache, reviewer, tracker, svnContext);
    }

    /**
     * Items come first, then nodes. Either argument may be null, and a null is simply skipped.
     */
    @NotNull
    public static List collectItems(@Nullable final ItemList items, @Nullable final NodeSet nodes) {
        final List collected = new LinkedList();

        if (items != null) {
            collected.addAll(items.getItems());
        }

        if (nodes != null) {
            collected.addAll(nodes.getNodes());
        }

        return collected;
    }

    @NotNull
    public static Hit toPair(@NotNull final List selection) {
        final SelectionItem first;
        final SelectionItem second;
        // One entry is compared with itself, two are used in order, and zero or three or more give
        // a pair of nulls. For example, [a] gives (a, a) and [a, b, c] gives (null, null).
        if (selection.size() == 1) {
            first = (SelectionItem) selection.get(0);
            second = first;
        } else if (selection.size() == 2) {
            first = (SelectionItem) selection.get(0);
            second = (SelectionItem) selection.get(1);
        } else {
            first = second = null;
        }

        return new Hit(first, second);
    }

	private SelectionComparisonAction(@NotNull final ActionState svnWorkingCopy, final PatchSettingsProvider repository, final
                                      CompareContext compareContext, final CompareContext2 compare, final ViewContext2
                                              cache, final RepositoryContext3 reviewer, final ConfigurableSource tracker, @NotNull
                                      final ActionContext svnContext) {
        super(svnWorkingCopy);


        this.repository = repository;
        this.context = compareContext;
        this.dispatcher = compare;
        this.logCache = cache;
        this.reviewer = reviewer;
        this.tracker = tracker;
        this.svnContext = svnContext;

        initialize();
    }

    protected void startComparison(final @NotNull ActionState context) {
        final DialogDisplayer displayer = this.svnContext.getDialogDisplayer();

        SelectionItem from = null;
        SelectionItem to = null;

        // When there is no state, the page opens with no preselected sources.
        if (this.svnContext.getState() != null) {
            final List selection = collectItems(this.svnContext.getSelection().getItemList(), this.svnContext.getSelection().getNodeSet());
            final Hit pair = toPair(selection);

            from = (SelectionItem) pair.getFirst();
            to = (SelectionItem) pair.getSecond();
        }

        final CompareSourcesPage task = new CompareSourcesPage(from, to, this.svnContext, this.repository, this.tracker, this.logCache, this.reviewer, displayer);

        // The page receives a task bound to itself, so the task can read the page's result.
        task.showAndRun(new OpenHistoryTask(this, task));
    }

    @Override
    protected void perform(@NotNull final ActionState context) {
        startComparison((ActionState) context);
    }


}
