package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Loads the merge info of the revision graph's branches in the background and then colours the graph by merges; failures are reported. */
final class MergeBranchAction extends ActionBase<RevisionGraphModel> {
    private final RevisionSelection selection;
    private final ChangeNotifier notifier;
    private final DialogDisplayer dialogs;

    MergeBranchAction(@NotNull RevisionGraphModel model, @NotNull RevisionSelection selection, @NotNull ChangeNotifier notifier, DialogDisplayer dialogs) {
        super(model);
        this.selection = selection;
        this.notifier = notifier;
        this.dialogs = dialogs;
        setName("Load Merge Info");
        initialize();
    }

    @Override
    protected boolean isEnabled(RevisionGraphModel model) {
        // perform relies on this check, since it reads getCurrentGraph without testing it for
        // null.
        return model.treeView != null && model.getCurrentGraph() != null;
    }

    /** The selected branches are read, or every branch of the graph when none is selected. */
    @Override
    protected void perform(final RevisionGraphModel model) {
        List nodes = model.getNodes();
        if (nodes.isEmpty()) {
            nodes = model.getCurrentGraph().getNodes();
        }
        // The callback runs when loading ends.
        notifier.submit(model.createDataLoader(nodes, selection.getItemRevision(), (revisions, loadedCommits, startCommit, endCommit, errors) -> {
            // The dialog reports the count and only the first error, for example "2 of 10
            // branches".
            if (!errors.isEmpty()) {
                MessageCommand.create("Load Merge Info", "The merge info of " + errors.size() + " of " + loadedCommits + " branches could not be read.", String.valueOf(errors.get(0)), true, dialogs).execute(CommandContext.DUMMY);
            }
            // Merge mode is set even when some branches failed, so the graph shows what could be
            // read.
            model.setMergeMode();
        }, dialogs));
    }
}
