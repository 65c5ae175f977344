/*
 * Action that removes the selected branches and tags from the repository. It applies only to a
 * non-empty selection in which no item has lock info and no branch is marked removed. perform
 * collects each item's url, builds a default commit message, and opens a message dialog whose
 * action is a RemoveRevisionsTask holding those urls.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RemoveBranchTagAction extends ActionBase<BranchListModel> {

  final BranchTree model;
  final WorkingCopyHolder context;
  final ChangeNotifier taskRunner;
  final DialogDisplayer repository;
  private final MessageTextPanelFactory settings;

  public RemoveBranchTagAction(@NotNull BranchTree model, @NotNull BranchListModel branches, @NotNull WorkingCopyHolder context, @NotNull MessageTextPanelFactory settings, @NotNull ChangeNotifier taskRunner,
                               @NotNull DialogDisplayer repository) {
    super(branches);
    this.model = model;
    this.context = context;
    this.settings = settings;
    this.taskRunner = taskRunner;
    this.repository = repository;
    setName(Localizer.translate("Remove"));
    init();
  }

  @SuppressWarnings({"unchecked"})
  protected boolean isApplicable(@NotNull BranchListModel branches) {
    // The selection is read on every call, so applicability follows the current selection.
    final List<TreeItem> selection = (List<TreeItem>) branches.getBranches();
    if (selection.isEmpty()) {
      return false;
    }
    for (TreeItem node : selection) {
      if (node instanceof BranchNode) {
        final BranchNode branchNode = (BranchNode) node;
        if (branchNode.isRemoved()) {
          return false;
        }
      }
      // This check covers tags as well as branches: any item with lock info blocks the action.
      if (node.getLockInfo() != null) {
        return false;
      }
    }
    return true;
  }


  @SuppressWarnings({"unchecked"})
  protected void perform(@NotNull BranchListModel branches) {
    final List<TreeItem> selection = (List<TreeItem>) branches.getBranches();
    final List<SvnUrl> revisions = new ArrayList<SvnUrl>();
    final List<String> branchNames = new ArrayList<String>();
    final List<String> tagNames = new ArrayList<String>();
    for (TreeItem item : selection) {
      // Urls are gathered in selection order for every item, tag or branch alike.
      revisions.add(item.getRevisionInfo().getUrl());
      // Anything that is not a TagNode is named as a branch in the message.
      if (item instanceof TagNode) {
        tagNames.add(item.getName());
      }
      else {
        branchNames.add(item.getName());
      }
    }
    final StringBuilder builder = new StringBuilder();
    builder.append("Removed ");
    // While tags follow, the branch list is joined with commas only. For example, branches [b, a]
    // and tag [t] give "Removed branches a, b and tag t".
    if (branchNames.size() > 0) {
      builder.append(describeNames("branch", "branches", branchNames, tagNames.isEmpty()));
    }
    if (tagNames.size() > 0) {
      if (branchNames.size() > 0) {
        builder.append(" and ");
      }
      builder.append(describeNames("tag", "tags", tagNames, branchNames.isEmpty()));
    }
    // Nothing is removed here; the urls go to the task that is set as the dialog's action.
    final MessageEditorPanel dialog = new MessageEditorPanel("Remove", "Remove", "Remove from repository", "Provide the commit message for removing from repository.", null, builder.toString(), settings, repository);
    dialog.setAction(new RemoveRevisionsTask(this, revisions, dialog));
  }

  // Joins the sorted names; the last one is joined with " and " only when useAnd is set.
  private static String describeNames(String singular, String plural, List names, boolean useAnd) {
    if (names.isEmpty()) {
      return "";
    }
    if (names.size() == 1) {
      return singular + " " + names.get(0);
    }
    // Sorting happens in place on the list that perform built. A single name skips this step and
    // needs no sorting.
    Collections.sort(names);
    final Iterator iterator = names.iterator();
    final StringBuilder builder = new StringBuilder();
    builder.append(plural).append(" ").append(iterator.next());
    String next;
    while (iterator.hasNext()) {
      next = (String) iterator.next();
      // Example with useAnd set: [c, a, b] sorts to "branches a, b and c"; without it the result
      // is "branches a, b, c".
      if (iterator.hasNext() || !useAnd) {
        builder.append(", ");
      }
      else {
        builder.append(" and ");
      }
      builder.append(next);
    }
    return builder.toString();
  }
}
