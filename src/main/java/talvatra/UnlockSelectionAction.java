package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Releases the locks of the selected items, or of the files below the selected directory, after asking whether locks held by others are broken too. */
public final class UnlockSelectionAction extends ContextAction {
    private final UnlockOwner owner;

    public UnlockSelectionAction(@NotNull ActionState state, @NotNull ActionContext context) {
        super(state, context);
        this.owner = new UnlockOwner(context);
        initialize();
    }

    /**
     * Table items win over tree nodes: once any item is selected, the node selection is not looked
     * at.
     */
    @Override
    protected boolean isApplicable(ItemList items, NodeSet nodes) {
        // Items are versioned files of the table; a node must be a single versioned one.
        return items.size() > 0 ? items.containsAllTargets(LockOperation.LOCKABLE_STATUSES) : nodes.getSingle() != null && nodes.isAllVersioned();
    }

    @Override
    protected void performOnItems(ActionState state, ItemList items) {
        // The paths are collected before the dialog opens, so the unlock acts on the selection as
        // it was when the command started.
        final List targets = new ArrayList();
        for (Iterator it = items.getItems().iterator(); it.hasNext(); ) {
            targets.add(((Entry) it.next()).getWorkingPath());
        }
        final UnlockPanel panel = new UnlockPanel(context.getTree());
        panel.show(new BackgroundTask() {
            @Override
            protected void run() {
                // The checkbox is read when the task runs, not when the dialog opens.
                ChangeExecutor.execute(context, new UnlockOperation(targets, panel.isChecked(), context.getRoot()), MessageCatalog.get("Unlock"));
            }
        });
    }

    @Override
    protected void performOnNodes(ActionState state, NodeSet nodes) {
        UnlockPanel panel = new UnlockPanel(context.getTree());
        panel.show(new UnlockAction(owner, panel, nodes));
    }
}
