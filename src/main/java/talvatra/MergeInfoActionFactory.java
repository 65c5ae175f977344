/*
 * Selection-driven action that opens a PatchDialog and runs one of three tasks in it, chosen by
 * the selection form. Item lists get a MergeInfoTask, node sets a GeneratePatchTask and a single
 * node selection a LoadChangesTask. Only the node-set case opens the dialog with its first flag
 * true. MergeInfoTask calls back into sendResult, which gathers the paths and hands a
 * LocalPatchCreator, built with the dialog's output file and diff options, to TaskExecutor. The
 * source factory and settings provider are passed unchanged to each dialog.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MergeInfoActionFactory
        extends SelectionAction {
    private final ConfigurableSource sourceFactory;
    private final PatchSettingsProvider svnState;

    public MergeInfoActionFactory(@NotNull final ActionState state, final ConfigurableSource sourceFactory, final PatchSettingsProvider svnState, @NotNull final ActionContext context) {
        super(state, context);
        // The null checks run after super has already received the arguments; the numbers in the
        // messages are parameter positions.
        if (state == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        this.sourceFactory = sourceFactory;
        this.svnState = svnState;
        // init is called after sourceFactory and svnState are assigned, so any override it reaches
        // sees them set.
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
        // The action applies when all items match, when the node set is allowed, or when the
        // selection has a node. The checks are tried in that order, and the first one that
        // succeeds returns.
        if (items.hasItemsAllMatch()) {
            return true;
        }
        if (nodes.isAllowed(true)) {
            return true;
        }
        return selection.getNode() != null;
    }

    @Override
    protected void performOnItems(@NotNull final ActionState state, @NotNull final ItemList items) {
        if (state == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (items == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        // The first dialog flag is false here and in performOnSelection, and true only for node
        // sets.
        final PatchDialog dialog = new PatchDialog(false, this.context, this.svnState, this.sourceFactory, this.context.getTree());
        dialog.execute(new MergeInfoTask(this, dialog, items, state));
    }

    @Override
    protected void performOnNodes(@NotNull final ActionState state, @NotNull final NodeSet nodes) {
        if (state == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (nodes == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        final PatchDialog dialog = new PatchDialog(true, this.context, this.svnState, this.sourceFactory, this.context.getTree());
        dialog.execute(new GeneratePatchTask(this, nodes, dialog));
    }

    @Override
    protected void performOnSelection(@NotNull final ActionState state, @NotNull final NodeSelection selection) {
        if (state == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (selection == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        final PatchDialog dialog = new PatchDialog(false, this.context, this.svnState, this.sourceFactory, this.context.getTree());
        dialog.execute(new LoadChangesTask(this, selection, dialog, state));
    }

    final void sendResult(final PatchDialog dialog, final List list, final ChangeSetItem changeSet, final ActionContext projectContext) {
        // collect gets (false, true), the same arguments SmartOpenAction passes.
        final List paths = PathCollector.collect(list, false, true);
        // A null changeSet gives a null location, which is passed to LocalPatchCreator as it is.
        final RepositoryLocation location = (changeSet != null) ? changeSet.getLocation() : null;
        // The output file and diff options are read from the dialog when this runs, so they
        // reflect the user's final choices.
        TaskExecutor.execute(projectContext, new LocalPatchCreator(paths, dialog.getOutputFile(), dialog.getDiffOptions(), location));
    }
}
