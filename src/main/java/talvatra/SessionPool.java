package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Pool of existing connections to (maybe different) repositories.
 * <p/>
 * This class is thread-safe.
 */
public class SessionPool {
  /**
   * Pooled sessions are grouped by repository root URL; only the pool map's lock guards the lists.
   */
  private final SessionFactory factory;
  private final Map pool = new HashMap();
  private volatile boolean disposed;

  public SessionPool(@NotNull SessionFactory factory) {
    this.factory = factory;
  }

  /**
   * Returns a connection which is best suited to address the passed URL.
   * Tries to reuse existing connections as often as possible.
   *
   * @param url the URL to connect to
   * @return an open connection to the URL
   */
  @NotNull
  public RemoteSession acquire(@NotNull SvnUrl url) {
    if (this.disposed)
      throw new IllegalStateException("Pool already disposed");

    // Try to reuse a remote session
    List sessions = null;
    boolean needsRootInfo;
    SvnUrl parent = url;
    synchronized (this.pool) {
      // Reuse the sessions of the nearest pooled ancestor URL.
      while (true) {
        // Walks up from the URL to the nearest ancestor that is a pool key, which is a repository
        // root.
        if (parent == null || (sessions = (List)this.pool.get(parent)) != null)
          break;
        parent = parent.getParent();
      }

      if (sessions == null || sessions.isEmpty()) {
        // Root info is fetched only when no known root covers the URL; an empty list for a known
        // root needs no new key.
        needsRootInfo = parent == null;
      }
      else {
        // Taken from the end of the list, so the most recently released session is reused first.
        RemoteSession result = (RemoteSession)sessions.remove(sessions.size() - 1);
        result.reparent(url);
        return result;
      }
    }

    // Create a new remote session
    return createSession(url, needsRootInfo);
  }

    /**
   * Returns the passed connection to the pool.
   *
   * @param remote the connection to return
   */
  public void release(@NotNull RemoteSession remote) {
    // Cleared before pooling so a reused session does not report cancellation to the old listener.
    remote.clearCancelListener();

    SvnUrl rootUrl = remote.getRepoRoot();
    synchronized (this.pool) {
      // After dispose, returned sessions are closed instead of pooled.
      if (this.disposed)
        remote.getRemote().dispose();
      else {
        List sessions = (List)this.pool.get(rootUrl);
        // The root's list was created when the session was made, so it must already be present.
        sessions.add(remote);
      }
    }
  }

  /**
   * Closes all sessions and makes the pool unusable.
   */
  public void dispose2() {
    synchronized (this.pool) {
      this.disposed = true;
      for (Iterator x = this.pool.values().iterator(); x.hasNext();) {
        List sessions = (List)x.next();
        for (Iterator x2 = sessions.iterator(); x2.hasNext();) {
          RemoteSession session = (RemoteSession)x2.next();
          session.getRemote().dispose();
        }
      }
      this.pool.clear();
    }
  }

  /**
   * Opens the session outside the lock; the root key is added only if no other thread added it
   * first.
   */
  private RemoteSession createSession(SvnUrl url, boolean needsRootInfo) {
    RemoteSession session = this.factory.create(url);
    if (needsRootInfo) {
      SvnUrl rootUrl = session.getRepoRoot();
      synchronized (this.pool) {
        if (!this.pool.containsKey(rootUrl))
          this.pool.put(rootUrl, new ArrayList(4));
      }
    }
    return session;
  }
}
