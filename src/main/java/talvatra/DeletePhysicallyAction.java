/*
 * Offers deleting the current selection from disk, either for items that all have a state present
 * on disk or for a node selection without any versioned node. Both perform methods collect the
 * selection's paths and pass them, with the matching confirmation and warning texts, to delete.
 * Delete builds a dialog whose mode group starts on physical deletion, and the task given to the
 * dialog reads the chosen mode from the group to pick the operation.
 */
package talvatra;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** Deletes the selected files, or unversioned directories with all they hold, from the disk or into the trash, after asking. */
public final class DeletePhysicallyAction extends ContextAction {
    /** The states of entries that are there on disk to delete. */
    private static final Set PRESENT = EnumSet.complementOf(EnumSet.of(Sets.MISSING, Sets.REMOVED, Sets.PHANTOM, Sets.REMOTE, Sets.REMOTE_REPLACE));

    public DeletePhysicallyAction(@NotNull ActionState state, @NotNull ActionContext context) {
        super(state, context);
        initialize();
    }

    @Override
    protected boolean isApplicable(ItemList items, NodeSet nodes) {
        // Items take precedence: when any item is selected, the nodes are not looked at, and every
        // item must be in a state of PRESENT.
        if (items.size() > 0) {
            return items.allInStates(PRESENT);
        }
        // Without items, one versioned node is enough to turn the action off; for example, two
        // unversioned directories pass, but adding one versioned file makes it fail.
        for (Iterator it = nodes.getNodes().iterator(); it.hasNext(); ) {
            if (((PathNode) it.next()).isVersioned()) {
                return false;
            }
        }
        // An empty node set yields false, so with nothing selected the action is not applicable.
        return nodes.size() > 0;
    }

    @Override
    protected void performOnItems(ActionState state, ItemList items) {
        delete(PathCollector.collect(items.getItems(), false, true), DeleteMessages.getConfirmFilesMessage(items.size()), DeleteMessages.getRestoreWarning());
    }

    @Override
    protected void performOnNodes(ActionState state, NodeSet nodes) {
        delete(PathCollector.collect(nodes.getNodes(), false, true), DeleteMessages.getRecursiveDeleteMessage(nodes.getNodes()), DeleteMessages.getLocalChangesWarning());
    }

    private void delete(@NotNull List locations, @NotNull String message, @NotNull String warning) {
        // A one-element array lets the anonymous dialog, which creates the group, share it with
        // the background task, which reads its selection; the group exists only once
        // createContents has run.
        final DeleteModeGroup[] mode = new DeleteModeGroup[1];
        final BaseDialog dialog = new BaseDialog(268437600, message, warning, context.getDialogDisplayer()) {
            @Override
            @NotNull
            protected Control createContents(@NotNull Composite parent) {
                mode[0] = new DeleteModeGroup(DeleteMessages.getDeleteText(), parent);
                // The physical-delete mode is preselected, so confirming without a change deletes
                // from disk.
                mode[0].select(DeleteMode.OPTION_C);
                mode[0].build();
                return mode[0].getControl();
            }
        };
        dialog.setTitle(DeleteMessages.getPhysicalDeleteLabel());
        dialog.getOkButton().setText(DeleteMessages.getDeleteText());
        dialog.execute(new BackgroundTask() {
            @Override
            protected void run() {
                // Delete schedules the items for deletion as Remove does; the other modes move them to the trash or delete them from the disk.
                ChangeExecutor.execute(context, mode[0].getSelection() == DeleteMode.OPTION_A ? new RemoveOperation(locations, true, false)
                        : new DeleteOperation(locations, mode[0].getSelection() == DeleteMode.OPTION_B, context.getProgressSink()), DeleteMessages.getDeleteText());
            }
        });
    }
}
