/*
 * Offers Update More on selected versioned nodes. It opens a dialog holding a depth selector, and
 * once the dialog is accepted it hands the nodes' paths, with the chosen depth, to an update
 * launcher built on this window's context and project.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** Updates the selected directories to a depth the user chooses, which becomes their depth in the working copy, so more or less of the repository tree is there. */
public final class UpdateMoreAction extends ContextAction {
    @NotNull
    private final ShellContext shell;
    @NotNull
    private final ConfigurableSource source;

    public UpdateMoreAction(@NotNull ActionState state, @NotNull ActionContext context, @NotNull ShellContext shell, @NotNull ConfigurableSource source) {
        super(state, context);
        this.shell = shell;
        this.source = source;
        initialize();
    }

    @Override
    protected boolean isApplicable(ItemList items, NodeSet nodes) {
        // Applies only when no items are chosen, the chosen nodes are all versioned and the window
        // has a project, which the launcher's frame is built from.
        return items.size() == 0 && nodes.isAllVersioned() && context.getProject() != null;
    }

    @Override
    protected void performOnItems(ActionState state, ItemList items) {
        // isApplicable rules out any selection of items, so this path is never meant to run.
        throw new FrameException();
    }

    @Override
    protected void performOnNodes(ActionState state, NodeSet nodes) {
        // The dialog builds its control from this selector, and the task reads the selector's
        // depth after acceptance.
        final DepthSelector depth = new DepthSelector(source);
        final BaseDialog dialog = new BaseDialog(SWT.DIALOG_TRIM | SWT.RESIZE, UpdateStrings.getSetDepthLabel(), UpdateStrings.getStickyDepthHelp(), context.getDialogDisplayer()) {
            @Override
            @NotNull
            protected Control createContents(@NotNull Composite parent) {
                return depth.createControl(null, parent);
            }
        };
        dialog.setTitle(UpdateStrings.getUpdateMoreCommand());
        dialog.getOkButton().setText(UpdateStrings.getUpdateCaption());
        final UpdateLauncher launcher = new UpdateLauncher(new UpdateLauncher.Frame(shell, context, context.getProject()));
        // Paths are collected now, from the nodes selected when the action runs.
        final List paths = PathCollector.collect(nodes.getNodes(), false, true);
        dialog.execute(new BackgroundTask() {
            @Override
            protected void run() {
                // The depth is read only here, so the value left in the selector when the dialog
                // was accepted is the one used.
                launcher.onAccept(new UpdateSelection(paths, depth.getDepth())).handleOption(DialogBase.OK);
            }
        });
    }
}
