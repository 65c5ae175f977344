package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Controls the output tree of a window: which command or entry is selected in it, the busy
 * display while commands run, and the listeners told when that changes. It is the context the
 * actions on the selected output entry work in.
 */
public final class OutputController implements ChangeContext {
    @NotNull
    private final TreeViewer view;
    @NotNull
    private final WorkingCopyHolder revisionInfo;
    @NotNull
    private final ChangeNotifier tasks;
    /**
     * Kept in the order added. Adding the same listener twice makes it run twice.
     */
    private final List completionListeners = new ArrayList();

    /**
     * @param view          the output tree
     * @param revisionInfo  the holder of the revisions the commands worked on
     * @param host          the window the commands run in, or null where the entries are not worked on
     * @param tasks         where the actions on entries run their work
     * @param outputHandler the handler the window's output goes to instead, or null
     * @param settings      the window's settings
     */
    public OutputController(@NotNull TreeViewer view, @NotNull LogEnvironment workspace, @NotNull WorkingCopyHolder revisionInfo,
                            @Nullable SelectionHost host, @Nullable Preferences preferences, @NotNull ChangeNotifier tasks,
                            @Nullable OutputHandler outputHandler, @Nullable Object settings) {
        this.view = view;
        this.revisionInfo = revisionInfo;
        this.tasks = tasks;
        // A change of selection tells the completion listeners too, not only the end of a command.
        view.addSelectionListener((SelectionListener) selected -> fireCompleted());
    }

    /** Shows the tree busy while commands run; the listeners learn when the first one starts and when the last one ends. */
    @NotNull
    public ProcessingIndicator getProcessingIndicator() {
        // The tree is touched only through Environment.runInUi and only while it is not disposed.
        return processing -> Environment.runInUi(() -> {
            if (!view.isDisposed()) {
                view.setBusy(processing);
            }
            // Runs on every call, start or end, even when the tree is disposed.
            fireCompleted();
        });
    }

    /** Shows the current state of the output tree. */
    public void refresh() {
        Environment.runInUi(() -> {
            if (!view.isDisposed()) {
                view.refresh();
            }
        });
    }

    /** Registers a listener told when commands end or the selection in the tree changes. */
    public void addCompletionListener(@NotNull CompletionListener listener) {
        completionListeners.add(listener);
    }

    /** The output of the command the selection lies in; null when no command is selected. */
    @Nullable
    public ChangeSink getCurrent() {
        return OutputRoot.getSource(view);
    }

    @Override
    public boolean isActive() {
        return !view.isDisposed();
    }

    /** The selected output entry; null when none is selected. */
    @Override
    @Nullable
    public OutputEntry getEntry() {
        return OutputRoot.getEntry(view);
    }

    @Override
    @NotNull
    public WorkingCopyHolder getRevisionInfo() {
        return revisionInfo;
    }

    @Override
    @NotNull
    public ChangeNotifier getTasks() {
        return tasks;
    }

    /** The actions on output entries are offered while the output tree is shown. */
    @Override
    @NotNull
    public Rules rules() {
        return this::isActive;
    }

    /**
     * With no selected entry this is false.
     */
    @Override
    public boolean isSkipped() {
        OutputEntry entry = getEntry();
        return entry != null && entry.getChangeType() == ChangeType.SKIPPED;
    }

    @Override
    @Nullable
    public Category getCategory() {
        return OutputRoot.getCategory(view);
    }

    @Override
    @NotNull
    public List scoped(boolean all) {
        return OutputRoot.getEntries(view, all);
    }

    /**
     * Walks a copy of the list, so a listener may add listeners while being told without upsetting
     * the walk.
     */
    private void fireCompleted() {
        for (Iterator it = new ArrayList(completionListeners).iterator(); it.hasNext(); ) {
            ((CompletionListener) it.next()).onComplete();
        }
    }
}
