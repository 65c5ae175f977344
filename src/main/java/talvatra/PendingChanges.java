package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Holds remote statuses under a stack of pending directories until the walk leaves those
 * directories.
 */
class PendingChanges {

  private final Map pathStates;
  private final List pendingStack;
  private final MultiIndex tracker;

  public PendingChanges() {
    tracker = MultiIndex.create();
    pathStates = new HashMap();
    pendingStack = new ArrayList();
  }

  public boolean addPending(final @NotNull RemoteStatus2 status) {
    // Statuses arriving while no directory is pending are not kept, and the caller gets false.
    if (pendingStack.isEmpty()) {
      // No directory is pending.
      return false;
    } else {
      RepoPath path = status.getPath();
      pathStates.put(path, status);
      RepoPath parent = path.getParent();
      tracker.put(parent, path);
      return true;
    }
  }

  public @NotNull List enterDirectory(final @NotNull LocalStatus status) {
    RepoPath path = status.getPath();
    // A directory may be entered only once while it is pending.
    Checks.check(!pendingStack.contains(path));
    // Entering a directory first closes every pending directory that this path does not start
    // with.
    List hits = leaveDirectories(status.getPath());
    pendingStack.add(path);
    return hits;
  }

  public List leaveDirectories(final @NotNull RepoPath path) {
    if (pendingStack.isEmpty()) {
      return Collections.emptyList();
    } else {
      List list = new ArrayList();
      // Pops from the top until a directory that path starts with is found. Each popped directory
      // yields a Hit with the statuses of its direct children.
      while (pendingStack.size() > 0) {
        RepoPath top = (RepoPath) pendingStack.get(pendingStack.size() - 1);
        if (path.startsWith(top)) {
          break;
        } else {
          pendingStack.remove(pendingStack.size() - 1);
          Set children = tracker.children(top);
          tracker.remove(top);
          Set states = new HashSet();
          for (Iterator iter = children.iterator(); iter.hasNext(); ) {
            RepoPath path1 = (RepoPath) iter.next();
            // Every child recorded in the tracker must have a stored status. The status is put
            // back, so it stays available after the hit.
            RemoteStatus2 childStatus = (RemoteStatus2) Checks.checkNotNull(pathStates.remove(path1));
            pathStates.put(path1, childStatus);
            states.add(childStatus);
          }
          list.add(new Hit(top, states));
        }
      }
      return list;
    }
  }


}
