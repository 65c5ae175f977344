package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.DirEntry;
import org.apache.subversion.javahl.types.NodeKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Scans repository directories and updates their tree nodes.
 */
public final class RepositoryScanner {

  private final RevisionRootNode node;
  private final ScanListener listener;
  private final ClientContext context;

  // --- Constructor ---

  public RepositoryScanner(@NotNull RevisionRootNode node, @NotNull ScanListener listener, @NotNull ClientContext cancel) {
    this.node = node;
    this.listener = listener;
    this.context = cancel;
  }

  /**
   * Scans the given directories for changes.
   *
   * @param selection The directories.
   * @param hit The scanning restriction for the scanned directories.
   * @throws CancelException             Request is cancelled.
   */
  @SneakyThrows
  public void scan(Collection selection, @NotNull Hit hit, ProgressScope progress, final AuthCredentials2 cancel) {
    // Checks for cancellation before clearing the previous status message.
    CancelException.checkCancelled(cancel, true);

    // Clear the status message of the previous scan
    node.setFilter(null);

    final List selectedItems = new ArrayList(selection);
    for (Iterator iterator = selectedItems.iterator(); iterator.hasNext();) {
      // Link nodes have no listing of their own in this repository, so they are never scanned
      // directly.
      boolean hasExternalParent = iterator.next() instanceof DirectoryLinkNode;
      if (hasExternalParent)
        iterator.remove();
    }

    if (selectedItems.isEmpty()) {
      return;
    }

    // Sorting by path means parents are scanned before their children, so a child whose parent
    // removed it is skipped by the check in scanDirectory.
    Collections.sort(selectedItems, new PathComparator2());

    // Lazily make sure that the revision is set
    Long headRev = null;
    try {
      LogFetcher fetcher = context.openFetcher(node.getInfo(), cancel);

      for (DirectoryNode directoryNode : (Iterable<DirectoryNode>) new ProgressIterable(selectedItems, progress)) {
        CancelException.throwIfCancelled(cancel);

        listener.onScanStart(directoryNode);
        try {
          // The HEAD revision is fetched at most once per scan, and only if at least one directory
          // is processed.
          if (headRev == null)
            headRev = ensureRevision(node, fetcher);

          // No path restriction for the hit's root directory
          boolean isRoot = Objects.equals(directoryNode.getPath2(), hit.getRootPath());
          // A null set means no restriction, and every subdirectory is kept.
          Set paths = isRoot ? null : (Set) hit.getPaths();

          scanDirectory(node.getInfo(), fetcher, context, paths, headRev, directoryNode, progress);
        } finally {
          // Runs even on failure, so the listener always sees a matching end for each start.
          listener.onScanEnd(directoryNode);
        }
      }

    } catch (ClientException e) {
      reportError(e, cancel);
    } catch (CancelException e) {
      // The cancellation message is shown only while the root is unsorted, meaning no scan of it
      // has completed.
      if (!node.isSorted()) {
        node.setFilter("Scanning cancelled");
      }
      throw e;
    }
  }

  /**
   * Always throws: a cancellation first, then the client error with its message set as the status.
   */
  private void reportError(Exception e, final AuthCredentials2 cancel) throws CancelException, ClientException, RuntimeException {
    CancelException.throwIfCancelled(cancel);
    if (e instanceof ClientException) {
      String message = e.getMessage();
      node.setFilter(message);
      throw (ClientException) e;
    }
    throw new RuntimeException("Unknown expection ", e);
  }

  private static long ensureRevision(RevisionRootNode root, LogFetcher fetcher) {
    Long revision = root.getRevision2();
     // A fixed revision is used as it is, and the HEAD revision is never queried for it.
     if (revision != null)
      return revision;

    long headRev = fetcher.getLatestRevision();

    // No fixed revision: use the HEAD revision for the root node
    root.setRevision(headRev);
    root.setLastChangedRevision(headRev);

    return headRev;
  }

  // --- Directory scanning ---

  /**
   * Scans a directory and updates its children and <code>svn:externals</code> links.
   * A missing root directory is cleared and reported with a {@link ConflictException},
   * a missing other directory is removed from its parent.
   *
   * @param url The repository URL.
   * @param fetcher The fetcher for the directory listing.
   * @param source Provides fetchers for externals targets.
   * @param selection The paths of subdirectories to keep if there are too many, or <code>null</code>.
   * @param revision The revision to scan.
   * @param node The node to scan.
   * @param progress Shows the scanned path.
   */
  private static void scanDirectory(SvnUrl url, LogFetcher fetcher, RevisionSource source, @Nullable Set selection, long revision, DirectoryNode node, ProgressScope progress) throws ClientException {
    DirectoryNode parent = node.getParent();
    // A node that an earlier scan in the same run detached from its parent is skipped.
    if (parent != null && !parent.hasSubdirectory(node)) {
      // Prevent from rescanning directories which removed from the hierarchy
      return;
    }

    RepoPath path = node.getPath2();

    SvnUrl absUrl = url.appendPath(path);

    progress.setText(Localizer.translate("Scanning " + PathUtil.toDisplayString(absUrl.getPathRelativeTo(url))));

    LockInfo lockInfo = new LockInfo(absUrl, revision);
    DirListing listing = DirListing.fetch(fetcher, lockInfo);
    if (!listing.exists()) {
      if (parent == null) {
        // Clear out subdirectories
        for (Iterator iterator = new ArrayList(node.getSubdirectories()).iterator(); iterator.hasNext();) {
          DirectoryNode subdirectory = (DirectoryNode) iterator.next();
          node.removeSubdirectory(subdirectory);
        }

        // Clear out files
        for (Iterator iterator = new ArrayList(node.getFiles()).iterator(); iterator.hasNext();) {
          FileNode file = (FileNode) iterator.next();
          node.removeFile(file);
        }

        // A negative revision is shown as HEAD.
        throw new ConflictException("Directory " + listing.getUrl().getPath().asString() + " does not exist in repository at revision "
            + ((revision < 0) ? "HEAD" : String.valueOf(revision)));
        
      } else {
        // A missing non-root directory is detached. Its subtree is left in place but is no longer
        // reachable.
        parent.removeSubdirectory(node);
      }
      return;
    }

    Collection entries = listing.getEntries();

    Map childrenNodes = indexChildren(node);

    Map items = new HashMap();
    {
      int maxNodesPerDirectory = Constants.getInt("repository.browser.maxSubdirectoriesPerDirectory", 1, Integer.MAX_VALUE, 1000);
      // With more entries than the limit (1000 by default), only subdirectories in the selection
      // are kept. Files are always kept.
      boolean omitChildDirectoryCheck = entries.size() > maxNodesPerDirectory;

      for (Iterator it = entries.iterator(); it.hasNext();) {
        DirEntry entry = (DirEntry) it.next();
        NodeKind kind = entry.getNodeKind();

        String name = entry.getPath();

        long lastChangedRevision = entry.getLastChangedRevisionNumber();

        RepoPath childPath = RepoPath.child(path, name);

        // Anything left in childrenNodes after the loop is stale and is removed further down.
        RepoNode child = (RepoNode) childrenNodes.remove(childPath);

        if (kind == NodeKind.dir) {
          if (omitChildDirectoryCheck && (selection != null && !selection.contains(childPath)) ) {
            // Too many subdirectories: only the selected ones are kept
            continue;
          }
          
          // A child of the wrong kind, such as a file that became a directory, is replaced. The
          // old node is detached before the new one is created.
          if (!(child instanceof DirectoryNode)) {
            if (child != null)
              node.removeFile((FileNode) child);
            // A new directory
            child = DirectoryNode.create(node, childPath);
          }

          DirectoryNode directoryNode = (DirectoryNode) child;

          directoryNode.setHasProps(((DirEntry) entry).getHasProps());

        } else if (kind == NodeKind.file) {

          if (!(child instanceof FileNode)) {
            if (child != null)
              node.removeSubdirectory((DirectoryNode) child);
            // A new file
            child = FileNode.create(node, childPath);
          }

          // Set stats
          FileNode fileNode = (FileNode) child;
          fileNode.setStats(((DirEntry) entry).getSize(), ((DirEntry) entry).getLastAuthor(), ((DirEntry) entry).getLastChanged());

        } else {
          throw new ConflictException("Can't handle node kind " + kind);
        }

        child.setLastChangedRevision(lastChangedRevision);
        child.setRevision(revision);

        items.put(childPath, child);
      }
    }

    // Process any svn:externals settings on this folder AFTER its children have been handled
    handleExternals:
    {
      // Only the first svn:externals property is used; the break skips any others.
      if (node.hasProps()) {
        for (Iterator it = listing.getProperties(progress).iterator(); it.hasNext();) {
          PropertyValue propertyValue = (PropertyValue) it.next();

          if (PropertyNames.isExternals(propertyValue.getName())) {

            List externals = Externals.parse(propertyValue.getTextValue(), true);


            for (Iterator eit = externals.iterator(); eit.hasNext();) {
              try {
                ExternalsEntry externalsEntry = (ExternalsEntry) eit.next();
                // Entries that point back to this same repository path with a valid listing are
                // dropped, so no link node is made for them.
                if (matchesLatest(node, externalsEntry, source)) {
                  eit.remove();
                }
              } catch (SubversionException e) {
                // Entries that can't be checked are dropped
                Command.LOG.error(e.getMessage(), e);

                eit.remove();
              }
            }

            node.setEntries(externals);

            break handleExternals;
          }
        }
      }
    }

    // Add the remaining external paths
    Map entriesConsidered = new HashMap();
    // Includes externals defined by ancestors, so links can sit several levels below the directory
    // that defines them.
    Map linkedNodes = collectLinks(node, node, entriesConsidered);

    for (Iterator iterator = linkedNodes.keySet().iterator(); iterator.hasNext();) {
      RepoPath linkedPath = (RepoPath) iterator.next();

      // A real entry with the same path wins over an externals link.
      if (items.containsKey(linkedPath))
        continue;

      DirectoryLinkNode linkedDirectory;
      // A regular directory at this path was already taken for a real entry, so only a
      // DirectoryLinkNode can be reused here.
      if (!(childrenNodes.get(linkedPath) instanceof DirectoryLinkNode)) {
        // This external path does not yet exist - add it
        linkedDirectory = node.addLinkedDirectory(linkedPath, (ChildEntry) linkedNodes.get(linkedPath));
      } else {
        // Reuse the existing link node
        linkedDirectory = (DirectoryLinkNode) childrenNodes.remove(linkedPath);
        linkedDirectory.setLink((ChildEntry) linkedNodes.get(linkedPath));
      }

      syncLinks(linkedDirectory);
    }

    // Remove the children which no longer exist
    removeStale(node, childrenNodes);

    // Sort the children by path
    node.sort();

    // Update the node revision
    node.setRevision(revision);
  }

  /**
   * Keyed by path. A file and a directory with the same path would overwrite each other, and files
   * win.
   */
  private static Map indexChildren(DirectoryNode node) {
    Map m = new HashMap();
    for (Iterator it = node.getSubdirectories().iterator(); it.hasNext();) {
      DirectoryNode subDir = (DirectoryNode) it.next();
      m.put(subDir.getPath(), subDir);
    }
    for (Iterator it = node.getFiles().iterator(); it.hasNext();) {
      FileNode file = (FileNode) it.next();
      m.put(file.getPath(), file);
    }
    return m;
  }

  /**
   * Updates the link children of the given link directory from the <code>svn:externals</code> entries
   * of the directory and its ancestors.
   *
   * @param link The link directory.
   */
  private static void syncLinks(DirectoryLinkNode link) {
    // Link directories have no listing, so all of their children come from externals definitions.
    Map children = indexChildren(link);

    // Retrieve the external targets stored in the externals properties
    Map externalsNodes = collectLinks(link, link, new HashMap());
    for (Iterator childNodeIter = externalsNodes.keySet().iterator(); childNodeIter.hasNext();) {
      RepoPath childPath = (RepoPath) childNodeIter.next();

      DirectoryLinkNode expected;
      if (children.containsKey(childPath)) {
        expected = (DirectoryLinkNode) children.remove(childPath);
        expected.setLink((ChildEntry) externalsNodes.get(childPath));
      } else {
        expected = link.addLinkedDirectory(childPath, (ChildEntry) externalsNodes.get(childPath));
      }
      // Recurses until no externals entry lies deeper than the current link.
      syncLinks(expected);
    }

    removeStale(link, children);

    // Sort the children by path
    link.sort();
  }

  /**
   * Every value must still be a child of the parent, or removeFile or removeSubdirectory fails its
   * precondition.
   */
  private static void removeStale(DirectoryNode parent, Map staleChildren) {
    for (Iterator iterator = staleChildren.keySet().iterator(); iterator.hasNext();) {
      RepoPath path = (RepoPath) iterator.next();

      RepoNode linked = (RepoNode) staleChildren.get(path);
      if (linked instanceof DirectoryNode)
        parent.removeSubdirectory((DirectoryNode) linked);
      else
        parent.removeFile((FileNode) linked);
    }
  }

  /**
   * Checks whether an externals entry points to the same repository path as the directory's own URL
   * and its listing at the entry's revision is valid.
   *
   * @param point The directory with the <code>svn:externals</code> property.
   * @param entry The externals entry.
   * @param source Provides the fetcher for the entry's URL.
   * @return True when the entry is to be dropped from the directory's externals.
   */
  private static boolean matchesLatest(@NotNull DirectoryNode point, @NotNull ExternalsEntry entry, @NotNull RevisionSource source) throws SubversionException {
    ChildEntry child = new ChildEntry(point, entry);

    // An entry that points elsewhere is always kept, without any network access.
    if (!child.isUnchanged())
      return false;

    RevisionedItem childInfo = child.getPathInfo();

    LogFetcher fetcher = source.fetcherFor(childInfo.getUrl());

    DirListing listing = DirListing.fetch(fetcher, childInfo);
    return listing.isValid();
  }

  /**
   * Collects the externals entries of the given node and its ancestors that lie below the current node.
   * Entries directly inside the current node are mapped to themselves, deeper ones map the child path
   * of the current node on their way to <code>null</code>.
   *
   * @param node the node whose entries (and those of its ancestors) are checked.
   * @param current The node whose children are collected.
   * @param collect The storage for all matched entries. Specify an empty map initially.
   * @return The given map.
   */
  private static Map collectLinks(DirectoryNode node, DirectoryNode current, Map collect) {

    DirectoryNode parent = node.getParent();

    if (parent != null) {
      // Ancestors are processed first, so a direct entry closer to the node overwrites a null
      // placeholder.
      collectLinks(parent, current, collect);
    }

    final List entries = node.getEntries();
    for (Iterator it = entries.iterator(); it.hasNext();) {
      final ChildEntry childEntry = (ChildEntry) it.next();
      RepoPath path = childEntry.getPath();
      if (current.getPath2().equals(path.getParent())) {
        collect.put(childEntry.getPath(), childEntry);
      } else if (current.getPath2().isAncestorOf(path)) {
        // For a deeper target, only the first segment below current is recorded, as an
        // intermediate node. For example, a target at current/a/b/c adds current/a with null.
        RepoPath targetPath = RepoPath.child(current.getPath2(), childEntry.getPath().getRelativePath(current.getPath2()).getFirstSegment());
        // A real entry already stored for this path is never replaced by a placeholder.
        if (!collect.containsKey(targetPath)) {
          collect.put(targetPath, null);
        }
      }
    }

    return collect;
  }
}
