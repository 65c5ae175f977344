package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The progress window of a revision or changed-files comparison: titled with the compared location, it opens shortly after the comparison starts, and once the changed files are known it closes and the compare dialog shows them. */
final class RevisionCompare extends DialogBuilder implements MergeProgress {
    /** Milliseconds a comparison may take before the progress window opens. */
    private static final long OPEN_DELAY = 500L;

    @NotNull
    private final RevisionLabel label;
    @NotNull
    private final CompareContext context;
    @NotNull
    private final ProgressSink uiThread;
    /**
     * Set once the result has come or the window was closed; a delayed open that runs afterwards
     * then does nothing.
     */
    private boolean done;

    RevisionCompare(@NotNull DialogBinderApi binder, @NotNull RevisionLabel label, @NotNull String title, @NotNull CompareContext context,
                    @NotNull DialogDisplayer owner, @NotNull RepositoryContext2 repositoryContext, @NotNull ItemRevision itemRevision,
                    @NotNull WindowFactoryApi windowFactory, @NotNull ProgressSink uiThread, @Nullable HistoryListener historyListener) {
        super(owner, binder);
        this.label = label;
        this.context = context;
        this.uiThread = uiThread;
        setTitle(title);
    }

    /** The work that opens the progress window after the delay, unless the result has come by then. */
    @NotNull
    public Task2 getTask() {
        // Runs after OPEN_DELAY (500 ms), so a comparison that ends sooner never shows the
        // progress window.
        return new Task2(OPEN_DELAY, true) {
            @Override
            protected void execute() {
                // The open is posted to the UI thread, and done is checked there, at the moment of
                // opening, not when the delay expires.
                uiThread.post(() -> {
                    if (!done) {
                        openDialog();
                    }
                });
            }
        };
    }

    /** Closes the progress window and shows the changed files in the compare dialog. */
    @Override
    public void showResult(@NotNull DirectoryNode2 root) {
        // Set before closing, so a delayed open still pending finds the result already shown.
        done = true;
        getWindow().close();
        DiffViews.show(root, context);
    }

    /** Closes the progress window on the UI thread, and keeps the delayed task from opening it later. */
    @Override
    public void close() {
        // The flag and the close are posted together, so both take effect on the UI thread in one
        // step.
        uiThread.post(() -> {
            done = true;
            getWindow().close();
        });
    }

    @Override
    @NotNull
    protected Composite buildComposite(Composite shell) {
        Composite composite = SwtUtil.createComposite(shell);
        GridBuilder builder = GridBuilder.create(composite);
        builder.addFillColumn();
        builder.addPreferredRow();
        // With before "10" and after "12" the English label reads "Comparing 10 ↔ 12 …".
        builder.add(SwtUtil.createLabel(Localizer.message("Comparing") + " " + label.getBefore() + " \u2194 " + label.getAfter() + " \u2026", composite), 0, 0);
        return composite;
    }

    @Override
    protected void beforeOpen(Shell shell) {
    }

    @Override
    protected void afterOpen(Shell shell) {
    }

    @Override
    @Nullable
    protected Control findControl(@NotNull Shell shell) {
        // No control takes the focus first.
        return null;
    }
}
