/*
 * Coordinates one working copy scan and turns what it finds into change results. assignStates
 * clears the scanned set and runs the core scanner over the requested revisions, going through a
 * CachingScanner when a path info map was given. It then stores the resulting collection in the
 * shared result map, and adds the node's location to the result sink when the output had changes.
 * collectChanges accepts the request's node into a status builder kept for the scanner's whole
 * life, filters selected nodes and excluded entries, and recomputes the builder's flags.
 * notifyState hands the same scanned set to the updater.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Top-level coordinator for a scan. Assigns local states and remote status events to nodes, and collects changes for application to the model.
 */

class StatusScanner implements RemoteStateProcessor {

  private static final @NotNull AppLogger LOG = AppLoggers.get("talvatra.model.local");

  private final @NotNull ResultSink scanRegistry;
  private final @Nullable WorkingCopyStatus coreScanner;
  private final @NotNull ClientContext repository;
  private final @NotNull RevisionSet revision;
  private final @NotNull RepositoryLocation wcPath; // root
  /**
   * Receives the collection of each scan that completes, keyed by the scanned node's path. A later
   * scan of the same path replaces the earlier entry.
   */
  private final @NotNull Map resultMap;

  /**
   * A single builder serves every collectChanges call on this scanner, so its flags and changed
   * mark carry over from one request to the next.
   */
  private final StatusBuilder statusTree;

  private final ItemBuilder itemBuilder;

  private final @Nullable Updater updater;
  /**
   * notifyState runs the updater only when both this manager and the updater are present.
   */
  private final @Nullable ChangeSetManager workingCopy;

  private final ScanFields fields;

  /**
   * Read when the core scan fails with a conflict, to choose between a fatal model error and an
   * incomplete scan.
   */
  private final @Nullable ErrorPolicy cancellation;

  private final ScanOptions options;

  private final Set excluded;

  /**
   * Per-scan map of path to status information. Filled by CachingScanner.
   */

  private final @Nullable Map pathInfos;

  /**
   * Built on the first collectChanges call and never rebuilt. It is a snapshot, so change sets
   * added to the manager later are not seen by this scanner.
   */
  private Map itemMap;

  /**
   * Cleared at the start of each assignStates and handed to the scan output. notifyState passes
   * the same set to the updater, so it reflects the most recent scan.
   */
  private final Set scanned;

  @Override
  public void close() {
  }

  /**
   * Sets the builder's local flag from the show-updates option and the remote flag from that
   * option limited to roots without a change set. Entries mark local change when their state is
   * changed, and mark remote change only when their path is in no change set. Example: one changed
   * entry whose path is in a change set, and no nodes, gives localChanged true and remoteChanged
   * false.
   */
  public static void updateFlags(StatusBuilder statusBuilder, Collection entries, Collection nodes, Map changeSets) {
    ChangeSetInfo changeSet = (changeSets != null) ? (ChangeSetInfo) changeSets.get(statusBuilder.getRootPath()) : null;
    boolean updates = statusBuilder.getScanOptions() != null && statusBuilder.getScanOptions().isShowUpdates();
    // True only when updates are shown and the builder's root path belongs to no change set (or no
    // change set map was given).
    boolean updatesOnly = updates && changeSet == null;

    boolean localChanged = false;
    boolean remoteChanged = false;

    // Update local and remote flags
    for (Iterator it = entries.iterator(); it.hasNext(); ) {
      Entry entry = (Entry) it.next();
      boolean changed = NodeState.isChanged(entry.getState());
      localChanged |= changed;
      // With a null map, every changed entry also counts as a remote change.
      remoteChanged |= changed && (changeSets == null || !changeSets.containsKey(entry.getPath()));
    }
    for (Iterator it = nodes.iterator(); it.hasNext(); ) {
      PathNode node = (PathNode) it.next();
      localChanged |= node.getLocalFlag() != ChangeFlag.NONE;
      remoteChanged |= node.getRemoteFlag() != ChangeFlag.NONE;
    }

    ChangeFlag localFlag = ChangeFlag.of(updates, localChanged);
    ChangeFlag remoteFlag = ChangeFlag.of(updatesOnly, remoteChanged);

    // Update if not already done
    if (localFlag != statusBuilder.getLocalFlag() || remoteFlag != statusBuilder.getRemoteFlag())
      statusBuilder.setFlags(localFlag, remoteFlag);
  }

  /**
   * Flattens the manager's change sets into a map from each path to its change set, reading them
   * under the manager's lock. A null manager gives an empty map. A path listed in several change
   * sets keeps the one that is iterated last.
   */
  public static Map buildItemMap(@Nullable ChangeSetManager manager) {
    Map map = new HashMap();
    if (manager == null) {
      return map;
    }
    synchronized (manager.getLock()) {
      for (Iterator iter = manager.getChangeSets().iterator(); iter.hasNext(); ) {
        ChangeSetInfo info = (ChangeSetInfo) iter.next();
        for (Iterator iter2 = info.getPaths().iterator(); iter2.hasNext(); ) {
          map.put(iter2.next(), info);
        }
      }
    }
    return map;
  }

  /**
   * Fields must be non-null. The status and item builders are created fresh for each scanner,
   * while the sink, result map, excluded set and revision set are stored as given and shared with
   * the caller.
   */
  public StatusScanner(final @NotNull ScanFields fields, final @Nullable ChangeSetManager workingCopy,
      final @Nullable ErrorPolicy cancellation, final @NotNull ResultSink scanRegistry, final @Nullable Map pathInfos,
      final @Nullable Updater updater, final @NotNull Set excluded, final @NotNull ScanOptions options,
      final @Nullable WorkingCopyStatus coreScanner, final @NotNull ClientContext context,
      final @NotNull RevisionSet revision, final @NotNull RepositoryLocation wcPath, final @NotNull Map resultMap) {
    scanned = new HashSet();
    this.coreScanner = coreScanner;
    this.repository = context;
    this.revision = revision;
    this.wcPath = wcPath;
    this.resultMap = resultMap;
    this.statusTree = new StatusBuilder();
    this.itemBuilder = new ItemBuilder();
    this.scanRegistry = scanRegistry;
    this.options = options;
    this.fields = Checks.checkNotNull(fields);
    this.workingCopy = workingCopy;
    this.updater = updater;
    this.cancellation = cancellation;
    this.pathInfos = pathInfos;
    this.excluded = excluded;
  }

  /**
   * Returns the revisions unchanged when there is no core scanner, and otherwise whatever the core
   * scanner's collection run returns. A conflict is turned into a fatal model error or an
   * incomplete scan, and any other SubversionException into a ScanFailure.
   */
  @Override
  public @NotNull RevisionSet assignStates(final RevisionSet revisions, final PathNode node, final WorkingCopyAccessor accessor,
      final ChangeScanner sink, final ChangeSink dirHandler, final ChangeRecorder fileHandler, final SyncContext visitor) throws RemoteStateException {

    // Clearing here keeps paths from an earlier scan out of this run and out of the updater call
    // that follows it.
    scanned.clear();

    // Case sensitivity is decided by the file system that holds the node's file.
    boolean caseSensitive = !WorkingCopyStatus.isCaseInsensitive(node.getWcStatus().getFile());

    final ScanState state = new ScanState(revisions.getRevisions(), caseSensitive);
    final RepoPath path = node.getLocation().getPath();
    // The statuses are reported relative to the scanned node, the root of its own working copy (an
    // external is the top of its own tree, so its location already holds its path).
    final RepositoryLocation location = node.getLocation();
    // A root that is no working copy has no core scanner: its states stay as they are.
    if (coreScanner == null) {
      return revisions;
    }
    final ScanOutput output = new ScanOutput(location, state, accessor, dirHandler, fileHandler, visitor, new Flag(),
        fields, options, scanned, excluded, revision, coreScanner.getOptions());

    if (LOG.isDebugEnabled())
      LOG.debug("Scanning " + node.getLocation() + " for " + revisions);

    long currentTimeMillis = System.currentTimeMillis();

    boolean recursive = options.isRecursive();
    ScanCallback callback;
    // The caching wrapper keys its entries by the node path joined with each reported relative
    // path.
    if (pathInfos != null) {
      callback = new CachingScanner(path, pathInfos, output);
    } else {
      callback = output;
    }
    RevisionSet result;
    try {
      // The collection is stored only after the run returns normally, so a failed scan leaves the
      // result map untouched.
      result = coreScanner.runCollection(revisions, recursive, callback, new CancellationAdapter(cancellation));
      StatusCollection collection = coreScanner.getCollection();
      resultMap.put(path, collection);
    } catch (SubversionException e) {
      if (ConflictException.isConflict(e)) {
        // The check fails unless the policy is either cancellable or fatal. A fatal policy raises
        // a ModelException.
        boolean fatal = cancellation.isFatal();
        Checks.check(cancellation.isCancellable() || fatal);
        if (fatal) {
          throw new ModelException(e);
        } else {
        // When the scan is cancelled, it is reported as incomplete: no path counts as finished,
        // and every requested entry is listed as left to scan, in iteration order.
        throw new RemoteStateException(new IncompleteScanException(e.getMessage(), Collections.emptySet(), new java.util.LinkedHashSet(revisions.getEntries())));
        }
      } else {
        throw new ScanFailure(e);
      }
    }

    LOG.debug("  Core scanning took " + (System.currentTimeMillis() - currentTimeMillis) / 1000.0 + " seconds.");

    // Only scans whose output had changes register their location in the sink.
    if (output.hasChanges()) {
      scanRegistry.add(node.getLocation());
    }

    return result;
  }

  /**
   * Accepts only the working copy root path. It builds the root's status from a fresh info lookup,
   * visits it, and always answers true.
   */
  @Override
  public boolean acceptsPath(final File file, final RepoPath path, final SyncContext visitor) {
    Checks.check(path.equals(wcPath.getPath()));
    ((NodeContext) visitor).visit(StatusScannerFactory.buildStatus(file, wcPath, repository));
    return true;
  }

  /**
   * Returns the builder's result together with the filtered entries and nodes. The item map is
   * built before the first request is handled.
   */
  @Override
  public ChangeResult collectChanges(ChangeRequest result) {
    if (itemMap == null) {
      itemMap = buildItemMap(workingCopy);
    }
    statusTree.accept(result.getNode(), options);
    // For forced requests the builder's changed mark is reset right after accepting the revision
    // data.
    if (statusTree.isChanged() && result.isForced()) {
      statusTree.setChanged(false);
    }
    // Removals go to a copy, so the request's own node collection is left unchanged.
    List nodes = new ArrayList(result.getNodes());
    // Selected nodes stay in the list only when they have working copy status and are not
    // unversioned.
    for (Iterator iter = result.getSelectedNodes().iterator(); iter.hasNext(); ) {
      PathNode node = (PathNode) iter.next();
      // A selected node is also dropped when its working copy status has a copy flag of FALSE.
      // Removing a node that is not in the list changes nothing.
      if (shouldSkip(node, node.getState() != NodeState.UNVERSIONED)) {
        nodes.remove(node);
      }
    }
    // Only excluded entries are filtered; unversioned ones are rebuilt first.
    List entries = new ArrayList();
    List selected = result.getExcludedEntries();
    for (Iterator iter2 = result.getEntries().iterator(); iter2.hasNext(); ) {
      Entry entry = (Entry) iter2.next();
      // Entries that are not excluded pass through unfiltered. Excluded unversioned entries are
      // rebuilt disabled before the skip check, so the check sees the rebuilt entry.
      if (selected.contains(entry)) {
        if (entry.isUnversioned()) {
          itemBuilder.add(entry, options);
          itemBuilder.setEnabled(false);
          entry = itemBuilder.build();
        }
        // An excluded entry survives only when it has working copy status, its copy flag is not
        // FALSE, and its status is unversioned. So an excluded versioned entry is always dropped.
        if (shouldSkip(entry, entry.getStatus() == Sets.UNVERSIONED)) {
          continue;
        }
      }
      entries.add(entry);
    }

    // Update the builder's local and remote flags.
    updateFlags(statusTree, entries, nodes, itemMap);
    return new ChangeResult(statusTree.buildResult(), entries, nodes);
  }

  @Override
  public boolean isIgnored(final PathNode node) {
    NodeState state = node.getState();
    // Excluded nodes count as ignored just like ignored ones.
    return (state == NodeState.IGNORED || state == NodeState.EXCLUDED);
  }

  @Override
  public boolean matchesFilter(PathNode node) {
    // Without a core scanner, no node matches.
    if (coreScanner == null) {
      return false;
    } else {
      return WcStatus.isFlagged(node);
    }
  }

  @Override
  public void notifyState(final PathNode node) throws ScanFailure {
    // Reuses the scanned set from the latest assignStates. A SubversionException from the updater
    // becomes a ScanFailure.
    NodeContext visitor = node.getContext();
    if (workingCopy != null && updater != null) {
      try {
        updater.update(visitor, workingCopy, scanned, new UpdateSink(), repository);
      } catch (SubversionException e) {
        throw new ScanFailure(e);
      }
    }
  }

  @Override
  public void finish() {
    // Releases the client context given at construction.
    repository.release();
  }

  @Override
  public boolean isDone() {
    // This scanner never reports itself as done.
    return false;
  }

  /**
   * Returns true when the item has no working copy status or its copy flag is FALSE. Otherwise it
   * returns true only when the expected state is missing. A null copy flag counts the same as
   * TRUE.
   */
  private static boolean shouldSkip(SelectionItem item, boolean hasExpectedState) {
    WcStatus status = item.getWcStatus();
    if (status != null && !Boolean.FALSE.equals(status.getCopyFlag())) {
      return !hasExpectedState;
    } else {
      return true;
    }
  }
}
