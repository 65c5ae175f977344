/*
 * A job that publishes the nodes collected so far. It hands the results list to the model while
 * holding the list's lock, the same lock RevisionWalker takes when adding. Afterwards it sets the
 * shared stop flag once the owner's repository info is no longer ready, and the |= keeps the flag
 * set.
 */
package talvatra;

import java.util.List;

class ResultCollector extends AbstractJob {
  final List results;
  final LogTreeModel model;
  final boolean[] stopFlag;
  final LogLoadJob owner;

  ResultCollector(final LogLoadJob owner, int priority, final boolean flag, final JobCallback callback, final List results, final LogTreeModel model, final boolean[] stopFlag) {
    super(priority, flag, callback);
    this.owner = owner;
    this.results = results;
    this.model = model;
    this.stopFlag = stopFlag;
  }

  @Override
  protected void execute() {
    synchronized (this.results) {
      this.model.setEntries(this.results, null);
    }
    this.stopFlag[0] |= !LogLoadJob.isReady(this.owner.repoInfo);
  }
}
