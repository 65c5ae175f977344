/*
 * Action for a single selected file entry that starts an OpenTask and, through
 * OpenRevisionCallback, posts an AnnotateTask for that entry's revision. No action is created when
 * the config store is disabled, and enablement follows the same one-entry rule as applicability.
 * The cache and task queue are package-visible so that the callback can reuse them.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OpenRevisionCommand extends ActionBase {
    final DialogDisplayer cache;
    /**
     * Read by OpenRevisionCallback, which posts its AnnotateTask here.
     */
    final ChangeNotifier taskQueue;

    @Nullable
    public static OpenRevisionCommand create(@NotNull CommandSelection context, ChangeNotifier taskQueue, DialogDisplayer cache) {
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        }
        // A null result tells the caller that no action exists for this selection.
        if (!context.getContext().getConfigStore().isEnabled()) {
            return null;
        }
        return new OpenRevisionCommand(context, taskQueue, cache);
    }

    private OpenRevisionCommand(@NotNull CommandSelection context, ChangeNotifier taskQueue, DialogDisplayer cache) {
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
        // Exactly one entry must pass the file-only filter; selecting two or more files makes the
        // action inapplicable.
        return context.listEntriesFiltered(true, false, false).size() == 1;
    }

    protected boolean isEnabled(@NotNull CommandSelection context) {
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        }
        // There is no extra condition, so an applicable action is always enabled.
        return isApplicable(context);
    }

    protected void execute(@NotNull CommandSelection context) {
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        }
        LogContext targetContext = context.getContext();
        List entries = context.listEntriesFiltered(true, false, false);
        // Guards the single-entry assumption before casting element 0.
        Preconditions.check(entries.size() == 1);
        RevisionItem entry = (RevisionItem) entries.get(0);
        // The config-store flag is read again here and passed to OpenTask, along with the
        // environment and credentials from the log context.
        OpenTask task = new OpenTask(entry.getUrl(), targetContext.getEnvironment(), targetContext.getCredentials(), this.cache, targetContext.getConfigStore().isEnabled());
        // The callback receives the task itself so that it can read the options chosen on it.
        task.start(new OpenRevisionCallback(this, entry, task, context, targetContext));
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
