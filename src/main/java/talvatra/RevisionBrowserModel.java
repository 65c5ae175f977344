package talvatra;

import java.util.Collections;
import java.util.List;

/**
 * Holds the change tree for one log entry and path, and rebuilds it only when either of them
 * changes.
 */
public final class RevisionBrowserModel {

  private final LockInfo location;
  private final UrlFormatter repositoryInfo;
  final LogContentModel contentProvider;
  final SelectionModel controller;
  private final TreeLabelProvider labelProvider;

  private LogEntry2 oldBase;
  private LogEntry2 lastBase;
  private SvnUrl path;
  private SvnUrl lastPath;
  private LogNodeProvider selection;

  public RevisionBrowserModel(LockInfo location, UrlFormatter repositoryInfo) {
    this.location = location;
    this.repositoryInfo = repositoryInfo;

    contentProvider = new LogContentModel();

    labelProvider = new TreeLabelProvider();
    final ChildrenProvider distributor = new RevisionSortComparator(this);

    final List comparators = Collections.singletonList(ColumnSorter.create(labelProvider));

    controller = SelectionModel.create(new RevisionDecorator(repositoryInfo), contentProvider.getTreeContent(),
                                                       distributor, labelProvider, comparators);
  }

  public LogContent getContent() {
    return contentProvider.getContent();
  }

  public LockInfo getLocation() {
    return location;
  }

  public SelectionModel getTree() {
    return controller;
  }

  /** The path column of the change tree, which the file table shows as well. */
  public TreeLabelProvider getNameColumn() {
    return labelProvider;
  }

  public LogNodeProvider getSelection() {
    return selection;
  }

  public SvnUrl getSelectedPath() {
    return path;
  }

  /**
   * Sets the log node and path to show and rebuilds the tree if needed.
   */
  public void setSelection(LogNodeProvider history, SvnUrl selectedPath) {
    // A log node needs a selected path, since the tree is built relative to that path; clearing
    // both is allowed.
    Preconditions.checkState(history == null || selectedPath != null);

    this.selection = history;
    this.path = selectedPath;

    oldBase = history != null ? history.getRevision() : null;

    refreshTree();
  }

  public void select(final TreeSelection range, final TreeSelection highlighted) {
    controller.select(range, highlighted);
  }

  /**
   * Creates a job that loads the content and then refreshes the tree.
   */
  public Action createJob() {
    final RefreshJob job = new RefreshJob(this);
    job.setSilent(true);
    job.setTask(contentProvider.getLoader());
    job.setChecked(contentProvider.getContent().isRecursive());
    return job;
  }

  /** The change tree's menu offers the entries of the log view's tool bar, and its loading shows in the window's status bar. */
  public void configure(ToolbarLayout toolbar, ProgressView status) {
    controller.setMenuContributor(toolbar);
    controller.setClockSource(status);
  }

  /** Shows the change tree with or without the files of subdirectories, as the stored tree mode says. */
  public void applyTreeMode(boolean recursive) {
    contentProvider.setContent(new LogContent(recursive));
    controller.refresh();
  }

  /**
   * Rebuilds the tree unless the log entry and the path are unchanged.
   */
  private void refreshTree() {
    // The tree is rebuilt if either side is missing, the revisions differ, or the paths differ; a
    // null selection therefore always resets the root.
    if (oldBase == null || lastBase == null || oldBase.getRevision() != lastBase.getRevision()
                                               || path == null || lastPath == null || !path.equals(lastPath)) {
      ChangeTreeNode rootNode;

      if (oldBase != null) {
        rootNode =
          ChangeTreeBuilder.build(oldBase, path, path, repositoryInfo);
      } else {
        // With no log entry the tree root is cleared.
        rootNode = null;
      }

      controller.setRoot(rootNode);

      // Remember what was built so the next call with the same revision and path does nothing.
      lastBase   = oldBase;
      lastPath   = path;
    }
  }
}
