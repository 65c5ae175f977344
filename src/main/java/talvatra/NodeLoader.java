/*
 * Starts a background expand task when a tree node is expanded and allows only one at a time. A
 * synchronized pending flag is set before the task is submitted and is cleared only by reset.
 * Until reset is called, further expansions are ignored.
 */
package talvatra;

import java.util.Collections;

final class NodeLoader implements NodeExpansionListener<RepositoryTreeNode> {
  private final TaskQueue sink;
  private final RepositoryTreeView context;
  private final DialogDisplayer settings;
  private final WorkingCopyHolder resultFactory;
  private boolean pending;

  public NodeLoader(TaskQueue sink, RepositoryTreeView context, DialogDisplayer settings, WorkingCopyHolder resultFactory) {
    this.sink = sink;
    this.context = context;
    this.settings = settings;
    this.resultFactory = resultFactory;
  }

  @Override
  public void loadNode(RepositoryTreeNode node) {
    DirectoryNode entry = (DirectoryNode) node.getUserObject();
    // Revision roots and entries already sorted need no loading.
    if (entry instanceof RevisionRootNode || entry.isSorted()) {
      return;
    }

    // The check and the set happen in one synchronized block, so two concurrent expansions cannot
    // both start a task.
    synchronized (this) {
      if (pending) {
        return;
      }

      pending = true;
    }

    ExpandPathTask task;
    try {
      // The selected revision root must be non-null, because Checks.notNull is applied to it. The
      // task targets the entry's path at the latest known revision.
      task = ExpandPathTask.create(
          (RevisionRootNode) Checks.notNull(context.getSelection()),
          entry.getPath2(),
          Collections.emptyList(),
          null,
          context,
          resultFactory.getLatestRevision(),
          settings
      );
    } catch (RuntimeException e) {
      // Clearing the flag when task creation throws keeps later expansions from being blocked
      // forever.
      reset();
      throw e;
    }
    sink.submit(task);
  }

  @Override
  public void onFinished(RepositoryTreeNode node) {
  }

  public synchronized void reset() {
    pending = false;
  }
}
