package talvatra;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/** The compare window's Refresh: loads both sides again; when a side can be written and has unsaved edits, it first asks whether to drop them. */
final class CompareRefreshAction extends Action {

    @NotNull
    private final AbstractCompareView view;
    private final boolean writable;

    CompareRefreshAction(@NotNull AbstractCompareView view, boolean writable) {
        super("Refresh");
        this.view = view;
        this.writable = writable;
    }

    @Override
    protected void perform() {
        Shell shell = view.getShell();
        // A missing or disposed shell counts as unmodified, so the reload runs without asking.
        boolean modified = shell != null && !shell.isDisposed() && shell.getModified();
        // A side that cannot be written has no edits to lose, so no question is asked.
        if (writable && modified && !MessageDialogs.confirm("Refresh", "Reload both sides and discard the unsaved changes?", null,
                "Reload", true, view)) {
            return;
        }
        view.refresh();
    }
}
