/*
 * Defines the context action that creates a new local directory under one selected node. create
 * returns no action when the preferences forbid it. isApplicable enables the action only for a
 * single node whose state is in CreateDirectoryCommand.ALLOWED_KINDS. Running it opens a
 * CreateDirectoryDialog with a CreateDirectoryJob, and the job then builds and runs the command.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CreateDirectoryAction2 extends ContextAction {
    /**
     * Returns null instead of an action whenever the context's preferences report it as not
     * allowed.
     */
    @Nullable
    public static CreateDirectoryAction2 create(@NotNull ActionState state, @NotNull ActionContext context) {
        if (!context.getPrefs()
                .isAllowed()) {
            return null;
        }
        return new CreateDirectoryAction2(state, context);
    }

    /**
     * Shared by the dialog's validation and its OK handling. It returns null both for text
     * RepoPath rejects and for a path that parses to empty, so callers only ever get a non-empty
     * path.
     */
    @Nullable
    public static RepoPath parsePath(final String path) {
        if (!RepoPath.isValid(path)) {
            return null;
        }

        final RepoPath directory = RepoPath.of(path);
        if (directory.isEmpty()) {
            return null;
        }

        return directory;
    }

    private CreateDirectoryAction2(@NotNull ActionState state, @NotNull ActionContext context) {
        super(state, context);
        init();
    }

    @Override
    protected boolean isApplicable(final ItemList items, final NodeSet nodes) {
        // Needs exactly one selected node, and that node's state must be one of the allowed
        // directory kinds.
        return nodes.getSingle() != null && nodes.singleAllInSet(CreateDirectoryCommand.ALLOWED_KINDS, true);
    }

    @Override
    protected void performOnItems(final ActionState state, final ItemList items) {
        // Only node selections are handled; reaching the item-based path fails this check.
        Preconditions.check(false);
    }

    @Override
    protected void performOnNodes(final ActionState state, final NodeSet nodes) {
        final CreateDirectoryDialog dialog = new CreateDirectoryDialog(context.getDialogDisplayer());
        dialog.open(new CreateDirectoryJob(this, dialog, nodes));
    }

    static Operation getTitle() {
        return CommandLabels.create("Create Directory");
    }
}
