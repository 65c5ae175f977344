/*
 * Routes a task by thread. On the dispatch thread it hands itself to the owner's dispatcher.
 * Elsewhere it queues the task, then a second entry carrying a MessageCatalogHandler that wraps
 * this runnable.
 */
package talvatra;

class DispatchRunnable implements Runnable {

  final Task action;
  final ActionCallback2 owner;

  DispatchRunnable(ActionCallback2 owner, Task action) {
    this.owner = owner;
    this.action = action;
  }

  @Override
  public void run() {
    if (Environment.isDispatchThread()) {
      owner.dispatcher.dispatch(this);
    } else {
      owner.asyncTask.queue.add(action);
      owner.asyncTask.queue.add(false, owner.mode.getOptions(), owner.cacheMode, new MessageCatalogHandler(this, owner.asyncTask.parent), null);
    }
  }

}
