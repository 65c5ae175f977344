/*
 * Action that, when run on a ChangeNode, hands the node's currently selected tree item to a
 * ResultTarget and then refreshes a SelectionModel. Its text comes from the target, it is enabled
 * from construction, and it applies to every ChangeNode.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class ResultTask extends ActionBase
{
    private final ResultTarget target;
    private final SelectionModel callback;

    public ResultTask(@NotNull final ChangeNode actionContext, @NotNull final ResultTarget target, @NotNull final SelectionModel callback) {
        super(actionContext);
        if (actionContext == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (target == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (callback == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        this.target = target;
        this.callback = callback;
        this.setEnabled(true);
        this.setText(target.getText());
        this.refreshState();
    }

    protected boolean canRun(@NotNull final ChangeNode actionContext) {
        if (actionContext == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // No condition is checked: any non-null node is accepted.
        return true;
    }

    protected void runTask(@NotNull final ChangeNode actionContext) {
        if (actionContext == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // The target is handled before the refresh, so the refresh runs after whatever the target
        // changed.
        this.target.handle(actionContext.getTreeModel().getSelectedItem());
        this.callback.refresh();
    }

    @Override
    protected void perform(@NotNull final Object o) {
        if (o == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // The generic entry points cast to ChangeNode, so any other type raises
        // ClassCastException.
        this.runTask((ChangeNode)o);
    }

    @Override
    protected boolean isApplicable(@NotNull final Object o) {
        if (o == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        return this.canRun((ChangeNode)o);
    }
}
