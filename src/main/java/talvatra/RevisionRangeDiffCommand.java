/*
 * Action that diffs two selected revisions and queues the work as a RevisionDiffOperation wrapped
 * in a TaskExecutor. It applies only when exactly two entries pass the filter and each has a
 * positive revision, and enablement uses the same test. execute orders the pair so that the lower
 * revision is the base, then builds a PatchSpec from both URLs and revisions.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RevisionRangeDiffCommand extends ActionBase {
    private final DialogDisplayer cache;
    private final ChangeNotifier taskQueue;
    /**
     * The filter and compare options are fixed at creation and reused for every run.
     */
    private final DiffFilter filter;
    private final CompareContext options;

    @Nullable
    public static ActionBase create(@NotNull CommandSelection anchor, @NotNull DiffFilter filter, @NotNull CompareContext options, ChangeNotifier taskQueue, DialogDisplayer cache) {
        if (anchor == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        }
        if (filter == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
        }
        if (options == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"2"}));
        }
        // Arguments are validated before the config check, so a null argument throws even when the
        // feature is off.
        if (!anchor.getContext().getConfigStore().isEnabled()) {
            return null;
        }
        return new RevisionRangeDiffCommand(anchor, filter, options, taskQueue, cache);
    }

    private RevisionRangeDiffCommand(@NotNull CommandSelection anchor, @NotNull DiffFilter filter, CompareContext options, @NotNull ChangeNotifier taskQueue, DialogDisplayer cache) {
        // super must run first in Java, so a null anchor reaches the super constructor before it
        // is rejected here.
        super(anchor);
        if (anchor == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        }
        if (filter == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
        }
        if (taskQueue == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"3"}));
        }
        this.filter = filter;
        this.options = options;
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
        List entries = context.listEntriesFiltered(true, true, false);
        // Any entry with revision zero or below disqualifies the selection before the count is
        // checked; for example, revisions 5 and 0 give false.
        for (RevisionItem entry : (List<RevisionItem>) entries) {
            if (entry.getItemRevision().getRevision() <= 0) {
                return false;
            }
        }
        // Exactly two entries are needed; one or three qualifying entries return false.
        return entries.size() == 2;
    }

    protected boolean isEnabled(@NotNull CommandSelection context) {
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        }
        return isApplicable(context);
    }

    protected void execute(@NotNull CommandSelection context) {
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        }
        // Assumes isApplicable held. With fewer than two entries, get(1) throws
        // IndexOutOfBoundsException, and any entries beyond the first two are ignored.
        List entries = context.listEntriesFiltered(true, true, false);
        RevisionItem firstEntry = (RevisionItem) entries.get(0);
        RevisionItem secondEntry = (RevisionItem) entries.get(1);
        // Order the two entries so that the older revision is the diff base.
        RevisionItem removed = firstEntry.getItemRevision().getRevision() < secondEntry.getItemRevision().getRevision() ? firstEntry : secondEntry;
        // For example, entries at r12 and r7 give removed r7 and added r12. With equal revisions
        // the test is false, so removed is the second entry and added is the first.
        RevisionItem added = firstEntry.getItemRevision().getRevision() < secondEntry.getItemRevision().getRevision() ? secondEntry : firstEntry;
        // Both URLs are kept, so the two sides may lie on different paths. The last two arguments
        // are ChangeKind4.INFINITY and false.
        PatchSpec spec = new PatchSpec(removed.getUrl(), removed.getItemRevision().getRevision(), added.getUrl(), added.getItemRevision().getRevision(), ChangeKind4.INFINITY, false);
        ItemRevision temp = context.getItemRevision();
        // The operation gets a method reference to createContext on the selection's ItemRevision,
        // so contexts are created when the operation calls it, not here.
        TaskExecutor executor = TaskExecutor.create(new RevisionDiffOperation(spec, this.filter, this.options.getCompareOptions(), temp::createContext, this.cache), temp, this.cache);
        this.taskQueue.post(executor);
    }

    // Untyped entry points called by ActionBase; they delegate to the typed variants.
    @Override
    protected boolean isEnabled(@NotNull Object context) {
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        }
        return isEnabled((CommandSelection) context);
    }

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
