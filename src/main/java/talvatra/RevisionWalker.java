/*
 * A log entry handler that turns each entry into a root node and adds it to the shared results
 * when its revision is below the walk's root revision. It throws CancelException to end the walk
 * when the token is cancelled, the stop flag is set or the shell is disposed. At intervals it lets
 * the collector job publish what has been gathered.
 */
package talvatra;

import java.util.List;

class RevisionWalker extends AbstractLogEntryHandler {
  private int visitCount = 0;
  final CancelToken cancelToken;
  final AbstractJob collector;
  final boolean[] stopFlag;
  final RevisionTreeBuilder treeBuilder;
  final RevisionNode root;
  final List results;
  final LogLoadJob owner;

  RevisionWalker(final LogLoadJob owner, final SvnUrl path, final CancelToken cancelToken, final AbstractJob collector, final boolean[] stopFlag, final RevisionTreeBuilder treeBuilder, final RevisionNode root, final List results) {
    super(path);
    this.owner = owner;
    this.cancelToken = cancelToken;
    this.collector = collector;
    this.stopFlag = stopFlag;
    this.treeBuilder = treeBuilder;
    this.root = root;
    this.results = results;
  }

  @Override
  protected void handleEntry(final LogEntry2 logEntry) {
    if (this.cancelToken.isCancelled()) {
      throw new CancelException();
    }

    // every 100 entries let the collector run and check whether loading was stopped
    if (this.visitCount++ > 100) {
      this.visitCount = 0;
      this.collector.pulse();
      if (this.stopFlag[0]) {
        throw new CancelException();
      }
    }

    this.treeBuilder.buildRoot(logEntry);
    // Entries at or above the root's revision still pass through the builder, so their copies are
    // followed, but they are not collected.
    if (logEntry.getRevision() >= this.root.getRevision().getRevision()) {
      return;
    }

    if (this.owner.repoInfo.getShell().isDisposed()) {
      throw new CancelException();
    }

    // This is the same lock ResultCollector holds while handing the list to the model.
    synchronized (this.results) {
      this.results.add(this.treeBuilder.getRoot());
    }

    this.collector.report();
  }
}
