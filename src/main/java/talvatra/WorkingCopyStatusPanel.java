/*
 * Gives a commit-related message strategy with one check box. createControl must run before
 * getControl, runAfterSelection or updateState, because they use the check box it creates.
 * hasChanges reports whether any view state includes a path. updateState enables the box when some
 * listed item is included, and then sets its checked state from whether the repository info is
 * supported. Several lifecycle hooks are left empty.
 */
package talvatra;

import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class WorkingCopyStatusPanel extends MessageStrategy {

    private final CommitSessionApi workingCopy;

    /**
     * Null until createControl runs.
     */
    private CheckBox panel;

    public WorkingCopyStatusPanel(final CommitSessionApi workingCopy) {
        this.workingCopy = workingCopy;
    }

    @Override
    @NotNull
    public Control createControl(@NotNull final Composite parent) {
        final Composite composite = SwtUtil.createPanel(parent);

        this.panel = new CheckBox(Messages.getTitle(), composite);
        GridBuilder.layout(this.panel.getControl());

        return composite;
    }

    @Override
    public Control getControl() {
        return this.panel.getControl();
    }

    @Override
    public void bindSettings(@NotNull final ProjectContext project) {

    }

    @Override
    public boolean hasChanges(@NotNull final ActionRequest request) {
        for (ViewState state : request.getViewStates()) {
            // The first view state with any included path is enough.
            if (state.getIncludedPaths().size() > 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void runAfterSelection(@NotNull final ActionRequest request, @NotNull final Runnable task) {
        // The request gets the check box before the task runs, so the task already follows its
        // state.
        request.setListener(this.panel);
        task.run();
    }

    @Override
    public void reset() {

    }

    @Override
    public void updateState(@NotNull final ActionRequest request) {
        boolean includedChanges = false;
        for (ViewState state : request.getViewStates()) {
            for (Object each : state.getItems()) {
                CommittableItem item = (CommittableItem) each;
                if (state.getIncludedPaths().contains(item.getPath().getLocation())) {
                    includedChanges = true;
                    // The break leaves only the inner loop, and the outer loop keeps going with
                    // the flag already true.
                    break;
                }
            }
        }

        this.panel.setEnabled(includedChanges);
        // The box's checked state ends up as isSupported(), so this false is replaced two lines
        // later.
        this.panel.setSelected(false);

        boolean enabled = this.workingCopy.getRepositoryInfo().isSupported();

        this.panel.setSelected(enabled);
    }

    @Override
    public void setActive(final boolean active) {

    }
}
