/*
 * Supplies command selections from a revision browser, and its entries depend on the current item
 * kind. They are the revision list's selected items, the file table's selected rows, or one
 * directory from the tree. A SelectionListener3 registered in the constructor calls refresh() on
 * focus and row changes, and refresh runs every added Runnable. setBusy also refreshes and makes
 * isEmpty report true. Merge sources are found by relating two URLs, either directly by path or
 * through a layout mapping.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Selection of revisions, files or directories, depending on the current item kind.
 */
public final class RevisionSelection extends SelectionBase implements CommandSelection {

  private final RevisionBrowserModel context;
  private final AbstractLogFrame revisionList;
  private final NodeEntry revisionInfo;
  private final LogContext mergeContext;
  private final ItemKindSource itemKindSource;
  private final MergeInfoSource mergeInfoSource;
  private final List listeners = new ArrayList();
  private boolean busy;

  @Override
  public MergeSource getEntryTarget(@NotNull RevisionItem item) {
    // Without merge info, no item has a merge target.
    if (mergeInfoSource == null) {
      return null;
    }

    // Check whether the revision or the file catalog is focused and select the appropriate source URL
    SvnUrl source;
    // In the revision kind, the browser's own node URL is used for every item; in other kinds,
    // each item's own URL is used.
    if ("revision".equals(itemKindSource.getKind())) {
      source = revisionInfo.getItem().getUrl();
    } else {
      source = item.getUrl();
    }

    if (source == null) {
      return null;
    }

    return findMergeSourceFor(mergeInfoSource, source, mergeContext.getLayouts());
  }

  @Nullable
  public static MergeSource findMergeSource(RepositoryLocation repoLocation, SvnUrl mergeUrl, SvnUrl mergeRootUrl, TagBranchLayouts layouts) {
    // Direct case: when getPathRelativeTo yields a path between the two URLs, the location is
    // extended by that path and mergeRootUrl is kept as the URL.
    RepoPath child = mergeRootUrl.getPathRelativeTo(mergeUrl);
    if (child != null) {
      return new MergeSource(RepositoryLocation.append(repoLocation, child), mergeRootUrl);
    }

    // Otherwise both URLs must be located in the mapping of the layout found for mergeUrl; a
    // missing layout, mapping or location gives null.
    Layout mergeLayout = layouts.findLayout(mergeUrl, true);
    if (mergeLayout == null) {
      return null;
    }

    LayoutMapping mergeMapping = mergeLayout.getMapping();
    if (mergeMapping == null) {
      return null;
    }

    LayoutLocation mergeRootLoc = mergeMapping.locate(mergeRootUrl);
    if (mergeRootLoc == null) {
      return null;
    }

    LayoutLocation mergeLoc = mergeMapping.locate(mergeUrl);
    if (mergeLoc == null) {
      return null;
    }

    // The result extends both the repository location and mergeUrl by the common prefix of the two
    // layout remainders; no common prefix gives null.
    RepoPath prefix = mergeRootLoc.getRemainder().commonPrefix(mergeLoc.getRemainder());
    if (prefix == null) {
      return null;
    }

    return new MergeSource(RepositoryLocation.append(repoLocation, prefix), mergeUrl.appendPath(prefix));
  }

  public RevisionSelection(@NotNull NodeEntry revisionInfo, @NotNull AbstractLogFrame revisionList, @NotNull RevisionBrowserModel context, @NotNull LogContext mergeContext, @NotNull ItemKindSource itemKindSource, @Nullable MergeInfoSource mergeInfoSource) {
    this.itemKindSource = itemKindSource;
    this.mergeInfoSource = mergeInfoSource;
    this.revisionInfo = revisionInfo;
    this.context = context;
    this.mergeContext = mergeContext;
    this.revisionList = revisionList;

    SelectionListener3 listener3 = new SelectionListener3(this);
    itemKindSource.addListener(listener3);
    // The same listener is added twice, once for each listener interface; the casts choose the
    // addListener overload.
    context.getTree().addListener((SelectionChangedListener) listener3);
    context.getTree().addListener((SelectionChangeListener) listener3);
  }

  @Nullable
  private static MergeSource findMergeSourceFor(MergeInfoSource mis, SvnUrl mergeUrl, TagBranchLayouts layouts) {
    // The merge info URL is passed as mergeUrl and the item's URL as mergeRootUrl.
    return findMergeSource(mis.getLocation(), mis.getUrl(), mergeUrl, layouts);
  }

  @Override
  @NotNull
  public List listEntries(boolean includeUnversions) {
    // Only the revision kind has entries here; files and directories give an empty list.
    if (!"revision".equals(itemKindSource.getKind())) {
      return Collections.emptyList();
    }

    // Items are removed from this copy, never from what getSelectedItems returned.
    List list = new ArrayList(revisionList.getSelectedItems(true, true));
    if (includeUnversions) {
      return list;
    }

    // Remove all items without URL
    Iterator it = list.iterator();
    while (it.hasNext()) {
      RevisionItem revisionItem = (RevisionItem) it.next();
      if (revisionItem.getUrl() == null) {
        it.remove();
      }
    }

    return list;
  }

  @Override
  @NotNull
  public List listEntriesFiltered(boolean selectable, boolean unselectable, boolean allowUnversions) {
    if ("revision".equals(itemKindSource.getKind())) {
      // Revision entries count as all selectable or all unselectable, as isRevisionSelectable
      // says. For example, a selectable list asked with selectable false gives an empty list.
      if ((!selectable && revisionList.isRevisionSelectable()) || (!unselectable && !revisionList.isRevisionSelectable())) {
        return Collections.emptyList();
      }

      List list = new ArrayList(revisionList.getSelectedItems(true, true));

      if (allowUnversions) {
        return list;
      }

      // Remove all items without URL
      Iterator it = list.iterator();
      while (it.hasNext()) {
        RevisionItem revisionItem = (RevisionItem) it.next();
        if (revisionItem.getUrl() == null) {
          it.remove();
        }
      }

      return list;
    }

    if ("files".equals(itemKindSource.getKind())) {
      // File rows count only as selectable, and the URL filter of allowUnversions is not applied
      // to them.
      if (!selectable) {
        return Collections.emptyList();
      }

      // The rows selected in the files pane.
      CheckList files = context.getTree().getFileTable();
      return files != null ? files.getSelectedItems() : Collections.emptyList();
    }

    if ("directories".equals(itemKindSource.getKind())) {
      // The directory selected in the tree, else the root directory, counts as unselectable and is the single entry.
      if (!unselectable) {
        return Collections.emptyList();
      }

      Object rootDirectory = context.getTree().getSelectedDirectory() != null ? context.getTree().getSelectedDirectory() : context.getTree().getRootDirectory();
      if (rootDirectory == null) {
        return Collections.emptyList();
      }
      return Collections.singletonList(rootDirectory);
    }

    return Collections.emptyList();
  }

  @Override
  @NotNull
  public List getEntries() {
    // Both selectable and unselectable entries, without revision items that lack a URL.
    return listEntriesFiltered(true, true, false);
  }


  /** Registers a listener told each time the selected entries may have changed. */
  public void addListener(@NotNull Runnable listener) {
    listeners.add(listener);
  }

  /** Tells the listeners that the selection changed: another pane got the focus, or rows were selected. */
  public void refresh() {
    // Iterates over a copy, so a listener that adds listeners while running causes no
    // ConcurrentModificationException; the added ones first run on the next refresh.
    for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
      ((Runnable) it.next()).run();
    }
  }

  /** The log data changed, so the entries are read anew from the panes. */
  public void reloadSelection() {
    refresh();
  }

  /** While the window is busy (loading the log) the selection counts as empty, so no command runs on it. */
  public void setBusy(boolean busy) {
    this.busy = busy;
    refresh();
  }

  @Override
  public boolean isEmpty() {
    return busy || super.isEmpty();
  }

  @Override
  @NotNull
  public Command resolveTarget(@NotNull Command command) {
    return revisionList.resolveTarget(command);
  }


  @Override
  @NotNull
  public LogContext getContext() {
    return mergeContext;
  }

  @Override
  @NotNull
  public NodeEntry getEntryInfo(@NotNull RevisionItem revisionItem) {
    // The item is ignored, and every item gets the one node entry passed to the constructor.
    return revisionInfo;
  }

  @Override
  @NotNull
  public ItemRevision getItemRevision() {
    // Built from the file range's repository and from the credentials' config and settings.
    return RepositoryItemRevision.of(mergeContext.getFileRange().getRepository(), mergeContext.getCredentials().getConfig(), mergeContext.getCredentials().getSettings());
  }
}
