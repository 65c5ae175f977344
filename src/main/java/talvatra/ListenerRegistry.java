/*
 * Fans progress and cancel calls out to a set of ActivityListeners, acting itself as one
 * ProgressScope and CancelHandle. Listeners are added and removed on the UI thread. beginAll and
 * endAll post work through Environment.invokeLater and count nesting, so listeners are started by
 * the first pending task and ended only after the last one. Most fan-out methods copy the list
 * under the lock and call listeners outside it, so a listener can be removed meanwhile without
 * disturbing the loop.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ListenerRegistry implements CancelHandle, ProgressScope {
  private final List listeners = new ArrayList();
  /**
   * Number of beginAll calls not yet matched by endAll; only changed inside the posted runnables.
   */
  private int depth;
  /**
   * Listeners snapshotted at the outermost begin; null while depth is zero.
   */
  private List startedListeners;
  private boolean finished;

  @Override
  public void setText(String text) {
    List listeners;
    synchronized (this) {
      listeners = new ArrayList(this.listeners);
    }
    for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
      ((ActivityListener) iterator.next()).getProgress().setText(text);
    }
  }

  @Override
  public void updateTransfer(long current, long total) {
    List listeners;
    synchronized (this) {
      listeners = new ArrayList(this.listeners);
    }
    for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
      ((ActivityListener) iterator.next()).getProgress().updateTransfer(current, total);
    }
  }

  @Override
  public boolean isCancelled() {
    List listeners;
    synchronized (this) {
      // After markFinished every query answers true, whatever the listeners say.
      if (finished) {
        // everything counts as cancelled after shutdown
        return true;
      }
      listeners = new ArrayList(this.listeners);
    }
    for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
      if (((ActivityListener) iterator.next()).getCancelCheck().isCancelled()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void setCancelled(boolean state) {
    for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
      ((ActivityListener) iterator.next()).getCancelCheck().setCancelled(state);
    }
  }

  @Override
  public void reset() {
    List listeners;
    synchronized (this) {
      listeners = new ArrayList(this.listeners);
    }
    for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
      ((ActivityListener) iterator.next()).getCancelCheck().reset();
    }
  }

  public void addListener(ActivityListener listener) {
    Environment.assertUiThread();
    Preconditions.checkState(listeners.add(listener));
  }

  public void removeListener(ActivityListener listener) {
    Environment.assertUiThread();
    // The check fails when the listener was never registered, since remove then returns false.
    Preconditions.checkState(listeners.remove(listener));
  }

  public void beginAll() {
    Environment.invokeLater(new Runnable() {
      public void run() {
        depth++;
        // Nested begins only raise the count. Example: two enqueues give depth 1 then 2; only the
        // first starts listeners.
        if (depth != 1) {
          return;
        }
        Preconditions.checkState(startedListeners == null);
        // The snapshot ensures exactly the listeners that got beginActivity later get endActivity,
        // even if the live list changes in between.
        startedListeners = new ArrayList(listeners);
        for (Iterator iterator = startedListeners.iterator(); iterator.hasNext();) {
          ActivityListener listener = (ActivityListener) iterator.next();
          listener.beginActivity();
        }
      }
    });
  }

  public void endAll() {
    Environment.invokeLater(new Runnable() {
      public void run() {
        // An endAll without a preceding beginAll fails here instead of driving depth negative.
        Preconditions.checkState(depth > 0);
        depth--;
        // Continuing the example: the first endAll drops depth from 2 to 1 and returns; the second
        // reaches 0 and ends the snapshot.
        if (depth > 0) {
          return;
        }
        final List started = startedListeners;
        Preconditions.checkNotNull(started);
        // Cleared before the loop so the next outermost beginAll passes its null check.
        startedListeners = null;
        for (Iterator iterator = started.iterator(); iterator.hasNext();) {
          ActivityListener listener = (ActivityListener) iterator.next();
          listener.endActivity();
        }
      }
    });
  }

  public synchronized void markFinished() {
    finished = true;
  }
}
