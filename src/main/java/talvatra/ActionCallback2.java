/*
 * Forwards item, event, log and status notifications to the owner's queue, and tags each with the
 * same auto-check settings. Items and logs can skip the queue when the mode is ALWAYS. An item
 * that has a task runs its dispatch at once, and a log the owner reports a gravatar for is posted
 * to the progress sink instead.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Routes item, event, log and status updates to the owner's queue.
 */
class ActionCallback2 extends ActionCallback {
  final ProgressSink listener;
  final UpdateAutoCheckSettings mode;
  final Settings cache;
  final ActionOwner owner;

  ActionCallback2(ActionOwner _owner, ProgressSink _listener, UpdateAutoCheckSettings _mode, Settings _cache) {
    owner = _owner;
    listener = _listener;
    mode = _mode;
    cache = _cache;
  }

  @Override
  public void handleItem(@NotNull ItemChange u) {
    Task t = owner.createItemTask(u);
    // createItemTask may return null. In that case there is no callback, and the item is scheduled
    // whatever the mode.
    Runnable callback = t != null ? new DispatchRunnable(this, t) : null;

    if (mode.getMode() == UpdateMode.ALWAYS && callback != null) {
      callback.run();
    } else {
      owner.queue.schedule(u.getTarget(), ActionOwner.revisionOf(u), owner.enrichDescription(u), owner.registerUpdate(u.getEntry()), callback, mode);
    }
  }

  @Override
  public void handleEvent(@NotNull ItemEvent i) {
    owner.queue.schedule(i.getSource(), i.getRevision(), i.getDate(), owner.registerUpdate(i.getEntry()), mode);
  }

  @Override
  public void handleLog(@NotNull RepositoryLogInfo j) {
    if (mode.getMode() == UpdateMode.ALWAYS && owner.hasGravatar(j)) {
      listener.post(new LogInfoRunnable(this, j));
    } else {
      owner.queue.schedule(j.getName(), j.getAuthor(), j.getMessage(), ActionOwner.resolveSource(owner.context, j, owner.queue), owner.registerUpdate(j.getUrl()), mode);
    }
  }

  @Override
  public void handleStatus(@NotNull StatusChange p) {
    owner.queue.schedule(p, mode);
  }
}
