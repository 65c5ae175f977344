/*
 * Offers removal of the repository branches of the selected graph nodes. create returns an action
 * only for a remote log. isEnabled needs a tree view and a non-empty node list in which no node is
 * dead. perform collects each node's repository URL into a default message and shows a message
 * editor. On confirmation it submits one task that removes all the URLs with the edited text.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Removes the branches selected in the revision graph from the repository, with a commit message the user confirms. */
final class DeleteBranchAction extends ActionBase<RevisionGraphModel> {
    private final RevisionSelection selection;
    private final ChangeNotifier notifier;
    private final DialogDisplayer dialogs;

    private DeleteBranchAction(@NotNull RevisionGraphModel model, @NotNull RevisionSelection selection, @NotNull ChangeNotifier notifier, @NotNull DialogDisplayer dialogs) {
        super(model);
        this.selection = selection;
        this.notifier = notifier;
        this.dialogs = dialogs;
        setName("Remove");
        initialize();
    }

    /** Null for a log of a working copy: branches are removed only from a remote log. */
    @Nullable
    static DeleteBranchAction create(@NotNull RevisionGraphModel model, @NotNull RevisionSelection selection, @NotNull ChangeNotifier notifier, @NotNull DialogDisplayer dialogs) {
        if (!selection.getContext().isRemote()) {
            return null;
        }
        return new DeleteBranchAction(model, selection, notifier, dialogs);
    }

    /** Only existing branches can be removed. */
    @Override
    protected boolean isEnabled(RevisionGraphModel model) {
        if (model.treeView == null) {
            return false;
        }
        List nodes = model.getNodes();
        if (nodes.isEmpty()) {
            return false;
        }
        for (Iterator iterator = nodes.iterator(); iterator.hasNext();) {
            // One dead node disables the action for the whole selection; three live nodes and one
            // dead node give false.
            if (((GraphNode) iterator.next()).isDead()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void perform(RevisionGraphModel model) {
        final List urls = new ArrayList();
        // The default message lists each URL path after "Removed", one space apart; nodes at
        // /branches/a and /branches/b give "Removed /branches/a /branches/b".
        StringBuilder message = new StringBuilder("Removed");
        for (Iterator iterator = model.getNodes().iterator(); iterator.hasNext();) {
            SvnUrl url = ((GraphNode) iterator.next()).getRepository();
            urls.add(url);
            message.append(' ').append(url.getPath());
        }
        final MessageEditorPanel dialog = new MessageEditorPanel("Remove", "Remove", "Remove from repository", "Provide the commit message for removing from repository.", null, message.toString(), selection.getContext().getSettingsProvider(), dialogs);
        dialog.execute(new BackgroundTask() {
            @Override
            protected void run() {
                // The text is read only when the task runs, so the submitted message is the one
                // the user edited. The task also carries the item revision of the selection.
                notifier.submit(new SortedUrlTask(urls, dialog.getText(), selection.getItemRevision(), dialogs));
            }
        });
    }
}
