/*
 * Action on a node of a change tree that starts comparisons of changed items. For an aggregate
 * node it compares the node's changed file entries: one entry directly, several as a combined
 * result. For a directory node it collects the changed files below it and asks through
 * ChangeChoiceDialog whether to show property changes, file changes or both. ApplyChangesTask then
 * carries out that choice, calling back into mergeSelected and reading the package-visible fields.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class ChangedItemsAction extends ActionBase {

  // fields -------------------------------------------------------------------------------------------------------

  final RepositoryContext2 settings;
  /**
   * settings, workingCopy, parentShell, executor and jobRunner are package-visible because
   * ApplyChangesTask reads them through its owner.
   */
  final WorkingCopyHolder workingCopy;
  final DialogDisplayer parentShell;
  final WindowFactoryApi executor;
  private final OptionSet2 options;

  // setup --------------------------------------------------------------------------------------------------------

  public ChangedItemsAction(@NotNull ChangeNode node, RepositoryContext2 settings,
                            @NotNull ChangeNotifier jobRunner, WorkingCopyHolder workingCopy, WindowFactoryApi executor,
                            OptionSet2 options, DialogDisplayer parentShell, UrlFormatter changeListener, ProgressSink resources) {

    super(node);

    this.jobRunner = jobRunner;
    this.settings = settings;
    this.executor = executor;
    this.workingCopy = workingCopy;
    this.options = options;
    this.parentShell = parentShell;
    this.changeListener = changeListener;
    this.resources = resources;

    // init runs last, after every field has been assigned.
    init();
  }

  /**
   * A non-aggregate node is accepted only when its selection has a directory. An aggregate node is
   * accepted when at least one file entry is not UNCHANGED. Example: entries [UNCHANGED,
   * UNCHANGED] give false, and an empty list also gives false.
   */
  protected boolean canHandle(@NotNull ChangeNode node) {
    if (!node.isAggregate()) {
      return node.getSelection().getDirectory() != null;
    }

    List entries = node.getSelection().getFileEntries();
    for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
      ChangeEntry change = (ChangeEntry) iterator.next();
      if (change.getState().getStatus() != ChangeKind2.UNCHANGED) {
        return true;
      }
    }

    return false;
  }

  protected void handleNode(@NotNull ChangeNode node) {
    if (node.isAggregate()) {
      mergeAll(node);
    } else {
      showChangeDialog(node);
    }
  }

  /**
   * Compares the changed file entries of an aggregate node: a single change directly,
   * several changes as a combined result.
   *
   * @param node aggregate change node
   */
  private void mergeAll(ChangeNode node) {
    List entries = node.getSelection().getFileEntries();

    // disregard Unchanged children
    List filtered = new ArrayList(entries);
    for (Iterator iterator = filtered.iterator(); iterator.hasNext();) {
      ChangeEntry change = (ChangeEntry) iterator.next();
      if (change.getState().getStatus() == ChangeKind2.UNCHANGED) {
        iterator.remove();
      }
    }

    // Matches the rule in canHandle: at least one entry must be changed.
    Preconditions.checkState(filtered.size() > 0);

    // Example: entries [UNCHANGED, X, UNCHANGED] leave one entry, which CompareRevisionsCommand
    // compares directly. Two or more changed entries become a set of left/right pairs that are
    // merged under the root directory.
    if (filtered.size() == 1) {

      ChangeStatus status = ((ChangeEntry) filtered.get(0)).getState();
      LockInfo left = status.getLeftLocation();
      LockInfo right = status.getRightLocation();
      ComparisonPair pair = new ComparisonPair(left, right);

      CompareRevisionsCommand.start(pair, jobRunner, workingCopy.getRevision(), parentShell, settings,
          changeListener, executor, options, resources);

    } else {

      Set pairs = new HashSet();
      for (Iterator iterator = filtered.iterator(); iterator.hasNext();) {
        ChangeEntry change = (ChangeEntry) iterator.next();
        ChangeStatus status = change.getState();

        LockInfo info = status.getLeftLocation();
        LockInfo info1 = status.getRightLocation();
        ComparisonPair pair = new ComparisonPair(info, info1);

        pairs.add(pair);
      }

      mergeSelected(node, workingCopy, pairs);
    }
  }

  private void showChangeDialog(ChangeNode node) {
    // A non-aggregate node is applicable only when canHandle found a directory, which this check
    // restates.
    DirectoryNode2 directory = Preconditions.checkNotNull(node.getSelection().getDirectory());
    ChangeStatus change = directory.getState();

    // Gathers the pairs of every changed file in this directory and in all of its subdirectories.
    Set fileChanges = collectChanges(directory, new HashSet());

    // The directory's own status stands for property changes: any status other than UNCHANGED
    // counts.
    boolean hasPropertyChanges = change.getStatus() != ChangeKind2.UNCHANGED;
    // With neither kind of change the dialog would have no enabled option and its constructor
    // precondition would fail, so an error is shown instead.
    if (!hasPropertyChanges && fileChanges.isEmpty()) {
      MessageDialogs.showError(Resources.getTitle(), "Neither the directory itself is modified not it contains modified files.",
          "Please select a modified directory.", false, parentShell);
      return;
    }

    ChangeChoiceDialog dialog = new ChangeChoiceDialog(hasPropertyChanges, fileChanges.size() > 0, parentShell);
    // The dialog itself is passed to the task, which reads the user's choice from it when the task
    // runs.
    dialog.openThen(new ApplyChangesTask(this, dialog, change, node, fileChanges));
  }

  /**
   * Runs the combined comparison for the given file changes below the selected directory.
   *
   * @param node selected change item
   * @param w    working copy
   * @param set  comparison pairs of the changed files
   */
  final void mergeSelected(ChangeNode node, WorkingCopyHolder w, Set set) {
    // The merge is rooted at the selection's root directory, not at the node's own directory; that
    // directory's right location path is the first argument to MergeResultBuilder.
    DirectoryNode2 directory = Preconditions.checkNotNull(node.getSelection().getRootDirectory());

    ItemRevision condition = w.getRevision();

    jobRunner.execute(MergeResultBuilder.create(directory.getState().getRightLocation().getPath(), set, condition, settings,
        parentShell, changeListener, executor, resources));
  }

  /**
   * Depth first: adds a left/right pair for each changed file of node, then recurses into each
   * subdirectory with the same set, and returns that set. Example: a root with one changed file
   * and a subdirectory with two changed files adds three pairs to the one set.
   */
  private static Set collectChanges(DirectoryNode2 node, Set result) {
    List changes = node.getFiles();
    for (Iterator iterator = changes.iterator(); iterator.hasNext();) {
      ChangeEntry change = (ChangeEntry) iterator.next();
      ChangeStatus status = change.getState();
      ChangeKind2 type = status.getStatus();

      if (type == ChangeKind2.UNCHANGED) {
        // ignore all plain items
        continue;
      }

      LockInfo item1 = status.getLeftLocation();
      LockInfo item2 = status.getRightLocation();
      ComparisonPair pair = new ComparisonPair(item1, item2);

      result.add(pair);
    }

    // process children
    List children = node.getSubdirectories();
    for (Iterator iterator = children.iterator(); iterator.hasNext();) {
      DirectoryNode2 child = (DirectoryNode2) iterator.next();
      collectChanges(child, result);
    }

    return result;
  }

  final ChangeNotifier jobRunner;
  private final UrlFormatter changeListener;
  private final ProgressSink resources;

  @Override
  protected void perform(@NotNull Object selection) {
    // The selection is cast without a check; perform and isApplicable both expect a ChangeNode.
    handleNode((ChangeNode) selection);
  }

  @Override
  protected boolean isApplicable(@NotNull Object selection) {
    return canHandle((ChangeNode) selection);
  }
}
