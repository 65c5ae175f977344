/*
 * Receives the diff summaries of two repository locations and builds a tree of directory nodes and
 * file entries under one root. Each node gets a ChangeStatus pointing at its URL and revision on
 * both sides. Directories are cached by path, while files are found by scanning their parent's
 * list. Ancestors that do not exist yet are created as UNCHANGED directories on the way down.
 */
package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.subversion.javahl.DiffSummary;
import org.apache.subversion.javahl.callback.DiffSummaryCallback;
import org.apache.subversion.javahl.types.NodeKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DiffSummaryCollector implements DiffSummaryCallback {

  private final DirectoryNode2 rootNode;
  private final Map nodesByPath;
  private final LockInfo leftLocation;
  private final LockInfo rightLocation;

  public DiffSummaryCollector(@NotNull LockInfo leftLocation, @NotNull LockInfo rightLocation) {
    this.leftLocation = leftLocation;
    this.rightLocation = rightLocation;

    rootNode = DirectoryNode2.createRoot();

    nodesByPath = new HashMap();
    ChangeStatus rootState = new ChangeStatus(leftLocation, rightLocation);
    rootNode.setState(rootState);
    // The root is registered under its path, so the recursive directory lookup stops there.
    nodesByPath.put(rootNode.getPath(), rootNode);
  }

  public void onSummary(DiffSummary descriptor) {
    DiffSummary.DiffKind javaHlKind = descriptor.getDiffKind();
    final boolean propertiesChanged = descriptor.propsChanged();

    ChangeKind2 kind = ChangeKind2.of(javaHlKind, propertiesChanged);
    // Entries with neither a content change nor a property change are skipped, so they never
    // appear in the tree.
    if (kind == ChangeKind2.UNCHANGED && !propertiesChanged) {
      return;
    }

    try {
      RepoPath path = RepoPath.fromString(descriptor.getPath());
      // Example: a left base of .../trunk at revision 10 and a summary path of a/b.txt give a left
      // item of .../trunk/a/b.txt at revision 10.
      LockInfo leftItem = new LockInfo(leftLocation.getPath().appendPathEncoded(path), leftLocation.getRevision());
      LockInfo rightItem = new LockInfo(rightLocation.getPath().appendPathEncoded(path), rightLocation.getRevision());

      ChangeStatus state;
      if (descriptor.getNodeKind() == NodeKind.dir) {
        DirectoryNode2 node = getDirectoryNode(path, leftItem, rightItem);
        state = node.getState();
      } else {
        ChangeEntry node = getFileNode(path, leftItem, rightItem);
        state = node.getState();
      }

      // A node reached a second time has its status overwritten by the later summary. The property
      // status takes the kind computed without the property flag.
      state.setStatus(kind);
      state.setPropStatus(ChangeKind2.of(javaHlKind, false));
      state.setPropsChanged(propertiesChanged);
    }
    catch (ConflictException e) {
      // onSummary declares no checked exceptions; a bad path's ConflictException is unchecked
      // and passes on as it is.
      throw e;
    }

  }

  public DirectoryNode2 getRootNode() {
    return rootNode;
  }

  private DirectoryNode2 getDirectoryNode(RepoPath path, LockInfo leftItem, LockInfo rightItem) {
    DirectoryNode2 cached = (DirectoryNode2)nodesByPath.get(path);
    if (cached != null) {
      return cached;
    }

    // Missing ancestors are created recursively, each starting as UNCHANGED, with its locations
    // one URL level higher at each step.
    DirectoryNode2 parent = getDirectoryNode(
        path.getParent(), getParentLocation(leftItem), getParentLocation(rightItem));
    DirectoryNode2 node = DirectoryNode2.createChild(parent, path);

    node.setState(new ChangeStatus(leftItem, rightItem));
    nodesByPath.put(path, node);

    return node;
  }

  private ChangeEntry getFileNode(RepoPath path, LockInfo leftItem, LockInfo rightItem) {
    DirectoryNode2 parent = getDirectoryNode(
        path.getParent(), getParentLocation(leftItem), getParentLocation(rightItem));

    // Files are found by a linear scan of the parent's list; calling getFiles also sorts that
    // list.
    for (Iterator iterator = parent.getFiles().iterator(); iterator.hasNext();) {
      ChangeEntry file = (ChangeEntry)iterator.next();
      if (file.getPath().equals(path)) {
        return file;
      }
    }

    ChangeEntry res = ChangeEntry.createFile(parent, path);
    res.setState(new ChangeStatus(leftItem, rightItem));

    return res;
  }

  @Nullable
  private static LockInfo getParentLocation(LockInfo location) {
    SvnUrl parentUrl = location.getPath().getParent();
    if (parentUrl == null) {
      return null;
    }

    return new LockInfo(parentUrl, location.getRevision());
  }
}
