/*
 * Action that opens the svn:mergeinfo editor for one selected target. Whichever of the three
 * selection forms is active, it reduces that form to a single SelectionItem and builds a
 * MergeInfoPropertyHandler for the item's repository location. TaskExecutor then runs the handler
 * against this action's context. The handler reads the property and later opens
 * MergeInfoEditorDialog with its text.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class MergeInfoEditHandler
        extends SelectionAction {
    public MergeInfoEditHandler(@NotNull final ActionState state, @NotNull final ActionContext context) {
        super(state, context);
        if (state == null) {
            // The null checks run after super has already received both arguments; the message
            // numbers are parameter positions.
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        this.init();
    }

    @Override
    protected boolean isApplicable(@NotNull final ItemList items, @NotNull final NodeSet nodes, @NotNull final NodeSelection selection) {
        if (items == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (nodes == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (selection == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        // The double negation reduces to an AND: b is true only when isSingle and allAllowed are
        // both true.
        final boolean b = !(!items.isSingle() || !items.allAllowed());
        final boolean allowed = nodes.isAllowed(true);
        final boolean b2 = selection.allFilesAdded(true);
        // All three conditions are computed before they are combined, unlike the early-returning
        // chain in MergeInfoActionFactory.
        return b || allowed || b2;
    }

    @Override
    protected void performOnNodes(@NotNull final ActionState state, @NotNull final NodeSet nodes) {
        if (state == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (nodes == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        // The single node from the set is passed on directly.
        this.openMergeInfoEditor(nodes.getSingle());
    }

    @Override
    protected void performOnItems(@NotNull final ActionState state, @NotNull final ItemList items) {
        if (state == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (items == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        // The single item goes through Preconditions.check and is cast to Entry before it is used.
        this.openMergeInfoEditor((Entry)Preconditions.check(items.getSingle()));
    }

    @Override
    protected void performOnSelection(@NotNull final ActionState state, @NotNull final NodeSelection selection) {
        if (state == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (selection == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        this.openMergeInfoEditor(selection.getTarget());
    }

    private void openMergeInfoEditor(final SelectionItem selectionItem) {
        // The handler keeps this action's context for the later editor step.
        final MergeInfoPropertyHandler propertyReader = new MergeInfoPropertyHandler(selectionItem.getLocation(), this.context);
        TaskExecutor.execute(this.context, propertyReader);
    }
}
