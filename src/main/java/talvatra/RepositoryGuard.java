package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * The part of the commit window that lets one commit go to several repositories at once: it tells
 * how many repositories the changes go to and has the user confirm such a commit.
 */
final class RepositoryGuard extends MessageStrategy {
    @NotNull
    private final DialogDisplayer displayer;
    private Composite panel;
    private Label label;

    RepositoryGuard(@NotNull CommitContext commitContext, @NotNull CommitSessionApi session, @NotNull DialogDisplayer displayer) {
        this.displayer = displayer;
    }

    @Override
    @NotNull
    public Control createControl(@NotNull Composite parent) {
        panel = SwtUtil.createPanel(parent);
        label = new Label(panel, SWT.WRAP);
        label.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        return panel;
    }

    @Override
    public Control getControl() {
        return panel;
    }

    @Override
    public void bindSettings(@NotNull ProjectContext project) {
    }

    /** True when the changes go to two or more repositories, one view state for each. */
    @Override
    public boolean hasChanges(@NotNull ActionRequest request) {
        // With a single view state the commit is ordinary and needs no confirmation.
        return request.getViewStates().size() >= 2;
    }

    /** Runs the task at once for one repository; for several, only once the user has confirmed. */
    @Override
    public void runAfterSelection(@NotNull ActionRequest request, @NotNull Runnable task) {
        int repositories = request.getViewStates().size();
        // Declining returns without running the task, so nothing is committed to any of the
        // repositories.
        if (repositories >= 2 && !MessageDialogs.confirm(Messages.getTitle(),
                "The changes go to " + repositories + " different repositories.",
                "Each repository gets a commit of its own, with its own message. Commit to all of them?",
                "Commit", false, displayer)) {
            return;
        }
        task.run();
    }

    /** Keeps nothing of a request, so there is nothing to drop. */
    @Override
    public void reset() {
    }

    @Override
    public void updateState(@NotNull ActionRequest request) {
        // Updates can arrive before createControl or after the window is disposed; both are
        // ignored.
        if (label == null || label.isDisposed()) {
            return;
        }
        int repositories = request.getViewStates().size();
        // With fewer than two repositories the label is emptied rather than hidden.
        label.setText(repositories >= 2 ? "The changes go to " + repositories + " repositories; each gets a commit of its own." : "");
        // Lays the panel out again so the wrapping label's new height is taken into account.
        panel.layout(true);
    }

    @Override
    public void setActive(boolean active) {
        // Before createControl or after disposal the call does nothing.
        if (panel != null && !panel.isDisposed()) {
            panel.setVisible(active);
        }
    }
}
