/*
 * Copies the commit message on the status of the selected project-tree node to the given display's
 * clipboard. The action applies only to a node selection, never to items or node sets.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/** Copies the commit message of the change set the selected item of the project tree belongs to. */
public final class CopyChangeSetMessageAction extends SelectionAction {
    @NotNull
    private final Display display;

    public CopyChangeSetMessageAction(@NotNull ActionState state, @NotNull ActionContext context, @NotNull Display display) {
        super(state, context);
        this.display = display;
        initialize();
    }

    @Override
    protected boolean isApplicable(@NotNull ItemList items, @NotNull NodeSet nodes, @NotNull NodeSelection selection) {
        // Applies only with no items, a node selected and a non-null message on its status, the
        // message performOnSelection then copies.
        return items.size() == 0 && !selection.isNone() && selection.getStatus().getMessage() != null;
    }

    @Override
    protected void performOnSelection(@NotNull ActionState state, @NotNull NodeSelection selection) {
        Clipboard.copy(selection.getStatus().getMessage(), display);
    }

    @Override
    protected void performOnNodes(@NotNull ActionState state, @NotNull NodeSet nodes) {
        // Only the selection variant copies anything; the node and item variants throw
        // FrameException if called.
        throw new FrameException();
    }

    @Override
    protected void performOnItems(@NotNull ActionState state, @NotNull ItemList items) {
        throw new FrameException();
    }
}
