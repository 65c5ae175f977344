/*
 * An action that is eligible only when something is selected. It deletes the selected repository
 * nodes in one commit. It proposes the message "Removed" followed by each path, lets the user edit
 * it in a MessageEditorPanel, then submits a SortedUrlTask wrapped to refresh the parents of the
 * removed nodes.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Action that removes the selected directories or files from the repository, in one commit whose message the user confirms. */
public final class RemoveEntriesAction extends EligibilityFilter<RevisionEntriesModel> {
  private final RepositoryBrowserModel model;

  public static Action create(@NotNull RepositoryBrowserModel model) {
    Action action = new RemoveEntriesAction(model);
    action.setLabel(BrowserStrings.getRemoveLabel());
    action.setDescription(BrowserStrings.getRemoveHint());
    return action;
  }

  private RemoveEntriesAction(@NotNull RepositoryBrowserModel model) {
    super(model.getState().getPresenter());
    this.model = model;
    this.initialize();
  }

  @Override
  protected boolean isEligible(@NotNull RevisionEntriesModel entries) {
    // An empty selection disables the action on top of the base class's own check.
    return super.isEligible(entries) && !selection(entries).isEmpty();
  }

  @Override
  protected void execute(@NotNull RevisionEntriesModel entries) {
    List<RepoNode> nodes = selection(entries);
    List urls = new ArrayList();
    List parents = new ArrayList();
    StringBuilder message = new StringBuilder("Removed");
    for (RepoNode node : nodes) {
      urls.add(node.getFullInfo());
      message.append(' ').append(node.getPath().asString());
      // Parents are collected once each. Example: /trunk/a and /trunk/b give the message "Removed
      // /trunk/a /trunk/b" and the single parent /trunk.
      if (node.getPath().getParent() != null && !parents.contains(node.getPath().getParent())) {
        parents.add(node.getPath().getParent());
      }
    }
    DialogDisplayer displayer = model.getContext();
    MessageEditorPanel dialog = new MessageEditorPanel(BrowserStrings.getRemoveTitle(), BrowserStrings.getRemoveHint(),
        "Provide the commit message for removing from repository.", null, null, message.toString(), model.getSession().getMergeInfo(), displayer);
    dialog.show(new BackgroundTask() {
      @Override
      protected void run() {
        // The text is read inside run, after the user confirmed the dialog, so it holds the edited
        // message.
        CommitTask task = new SortedUrlTask(urls, dialog.getText(), model.getItemRevision(), displayer);
        // The first parent is passed on its own and the rest as an array.
        RepoPath first = (RepoPath) parents.remove(0);
        model.getTaskRunner().submit(model.wrapWithRefresh(task, first, (RepoPath[]) parents.toArray(new RepoPath[0])));
      }
    });
  }

  /** The selected directories, or the selected files when the files have the focus. */
  @NotNull
  private static List<RepoNode> selection(@NotNull RevisionEntriesModel entries) {
    // Selected entries come first, then selected files, in one list.
    List<RepoNode> nodes = new ArrayList<>(entries.getEntries());
    nodes.addAll(entries.getFiles());
    return nodes;
  }
}
