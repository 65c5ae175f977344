package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Copies or moves repository nodes dropped in the repository browser into a target directory, in
 * one commit whose message the user enters first; afterwards the tree reloads the target and,
 * when asked, the directories the sources came from.
 */
final class DropCommand {

    private DropCommand() {
    }

    /**
     * @param sources        the dropped nodes (SourceEntry), their paths relative to the browsed root
     * @param move           true to move the sources, false to copy them at the browsed revision
     * @param refreshSources true to reload the sources' directories too, as a move changes them
     */
    public static void execute(@NotNull List sources, @NotNull RepoPath targetDir, boolean move, boolean refreshSources,
                               @NotNull MessageTextPanelFactory messages, @NotNull RepositoryBrowserModel model) {
        SvnUrl root = model.getRevisionUrl();
        // Without a revision URL or any sources, nothing is asked and nothing is done.
        if (root == null || sources.isEmpty()) {
            return;
        }
        String verb = move ? BrowserStrings.getMoveLabel() : BrowserStrings.getCopyLabel();
        MessageEditorPanel dialog = new MessageEditorPanel(verb, sources.size() + " item(s) to " + PathUtil.displayName(targetDir),
                "Enter the commit message.", null, null, null, messages, model.getContext());
        dialog.show(new BackgroundTask() {
            @Override
            protected void run() {
                List extra = new ArrayList();
                List items = new ArrayList();
                for (Iterator it = sources.iterator(); it.hasNext(); ) {
                    RepoPath path = ((SourceEntry) it.next()).getPath();
                    items.add(RevisionedItem.ofNullable(root.appendPath(path), null));
                    // Each parent directory is listed once; a source at the browsed root has no
                    // parent and adds nothing.
                    if (refreshSources && path.getParent() != null && !extra.contains(path.getParent())) {
                        extra.add(path.getParent());
                    }
                }
                // A directory goes to its name below the target; files go into the target.
                SourceEntry first = (SourceEntry) sources.get(0);
                // The target the first source gives is used for all sources.
                SvnUrl target = root.appendPath(first.isDirectory() ? targetDir.join(RepoPath.parse(first.getPath().getName())) : targetDir);
                DialogDisplayer displayer = model.getContext();
                // The copy is taken at the browser's selected revision, with the text the dialog
                // holds when the task runs.
                CommitTask task = new CopyOperation(items, model.getSelectedRevision(), target, dialog.getText(), move, false, model.getItemRevision(), displayer::getShell);
                // Once the commit is done, the target and the collected parents are reloaded.
                model.getTaskRunner().submit(model.wrapWithRefresh(task, targetDir, (RepoPath[]) extra.toArray(new RepoPath[0])));
            }
        });
    }
}
