/*
 * Merges the result of a remote status query into stored working-copy states.
 * RemoteStateFactoryImpl builds it with a map of remote entries and the set of paths still to
 * resolve. assignStates walks each change command and lets a RemoteStatePathFilter collect the
 * local items. It pairs each pending item with its remote entry through resolveState, saves the
 * rebuilt state, and then creates states for remote additions the local model lacks. Matched
 * entries and pending paths are removed from these shared collections as they are used, so the
 * processor changes state across commands; collectChanges separately rolls child entries and
 * directories up into one directory's change flag.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ModelRemoteStateProcessor implements RemoteStateProcessor {

    private static final Logger log = LoggerFactory.getLogger("talvatra.remote-state.model");

    /**
     * Shared builders reused for many items; each use begins with copyFrom, and the built state is
     * saved before the builder is reused.
     */
    private final StatusBuilder dirBuilder;
    private final ItemBuilder fileBuilder;

    /**
     * Remote entries keyed by path; assignStates removes an entry once it is paired with a local
     * item, so what remains are entries never paired, which the ADDED pass below works from.
     */
    private final Map entries;
    /**
     * Paths still awaiting a remote state; an item whose path is not in here gets no new state,
     * only a possible re-save.
     */
    private final Set pendingPaths;

    private final RenderCache notifier;

    public ModelRemoteStateProcessor(final Map entries, Set pendingPaths, RenderCache notifier) {
        this.notifier = notifier;
        dirBuilder = new StatusBuilder();
        fileBuilder = new ItemBuilder();

        this.entries = entries;
        this.pendingPaths = pendingPaths;
    }

    @Override
    public void close() {
    }

    @Override
    public boolean acceptsPath(File dirPath, RepoPath canonicalPath, SyncContext context) {
        return true;
    }

    @Override
    @NotNull
    public RevisionSet assignStates(final RevisionSet changes,
                                    final PathNode nodeState,
                                    final WorkingCopyAccessor accessor,
                                    final ChangeScanner scanner,
                                    final ChangeSink sink,
                                    final ChangeRecorder context,
                                    final SyncContext syncContext) {
        // The filter is seeded from every command in changes, so pending roots are known before
        // the first command is handled.
        RemoteStatePathFilter filter = new RemoteStatePathFilter(nodeState, accessor, context, changes, scanner);

        log.debug("Assigning remote states.");
        // Holds the commands actually handled plus entries added for new files and directories; it
        // is both the return value and the lookup that gates the ADDED pass.
        RevisionSet observedChanges = new RevisionSet();
        for (final PathEntry command : (List<PathEntry>)changes.getEntries()) {
            List additionalChanges = new ArrayList();
            // Commands the filter rejects (those at or above a pending root, or with no stored
            // state) are skipped and never added to observedChanges.
            if (!filter.collectIfChanged(command, additionalChanges, observedChanges)) {
                continue;
            }

            // Relative form of the command, used to check each item and later passed as the filter
            // when added directories are created.
            final PathEntry changeRel = PathEntry.rebase(command, nodeState.getPath());
            for (final SelectionItem item : (List<SelectionItem>)additionalChanges) {
                // Directories that become pending roots are saved by the filter and not resolved
                // here.
                if (filter.consumeNode(item)) {
                    continue;
                }

                final RepoPath path = item.getPath();
                Preconditions.checkNotNull(PathEntry.matches(changeRel, path, item.isDirectory()));

                // remove both tests and consumes the path, so a path reached by two commands gets
                // a new state only the first time; afterwards it takes the re-save branch.
                if (!pendingPaths.remove(path)) {
                    // No change
                    if (item instanceof PathNode) {
                        PathNode dirState = (PathNode)item;
                        // Only states not already marked REMOTE are re-saved; a REMOTE one is left
                        // as stored.
                        if (dirState.getStatus() != DirState.REMOTE) {
                            accessor.saveDirState(dirState);
                        }
                    }
                    else {
                        Entry fileState = (Entry)item;
                        if (fileState.getStatus() != Sets.REMOTE) {
                            accessor.saveFileState(fileState);
                        }
                    }
                    continue;
                }

                // Removing the entry marks it as paired; a path with no entry resolves to NONE.
                NodeState newState = resolveState((RemoteEntry)entries.remove(path), item);

                // Same state means no rebuild; the item is still saved when it is ADDED or its
                // status is not REMOTE.
                if (item.getState() == newState) {
                    if (item instanceof PathNode) {
                        PathNode nodeState1 = (PathNode)item;
                        if (newState == NodeState.ADDED || nodeState1.getStatus() != DirState.REMOTE) {
                            accessor.saveDirState(nodeState1);
                        }
                    }
                    else {
                        Entry fileState = (Entry)item;
                        if (newState == NodeState.ADDED || fileState.getStatus() != Sets.REMOTE) {
                            accessor.saveFileState(fileState);
                        }
                    }
                    continue;
                }

                if (item instanceof PathNode) {
                    final PathNode dirState = (PathNode)item;

                    dirBuilder.copyFrom(dirState, syncContext);
                    if (newState != NodeState.NONE) {
                        log.debug("Assigning " + newState + " state to " + dirState.getName());
                    }
                    dirBuilder.setState(newState);
                    // An incomplete result is marked REMOTE with INFINITY depth before building.
                    if (!dirBuilder.isComplete()) {
                        log.debug("Assigning REMOTE state to " + dirState.getName());

                        dirBuilder.setStatus(DirState.REMOTE, true, ChangeKind4.INFINITY, false);
                    }

                    accessor.saveDirState(dirBuilder.build());

                    // This runs after the directory itself is saved, because propagateRemoved
                    // reuses both shared builders to mark every descendant REMOVED.
                    if (newState == NodeState.REMOVED) {
                        log.debug("Assigning REMOVED state to " + dirState.getName());

                        propagateRemoved(path, command.getPath(), NodeState.REMOVED, accessor, scanner,
                            fileBuilder, dirBuilder, observedChanges, filter);
                    }
                }
                else {
                    Entry fileState = (Entry)item;
                    fileBuilder.copyFrom(fileState, syncContext);
                    if (newState != NodeState.NONE) {
                        log.debug("Assigning " + newState + " state to " + fileState.getName());

                        Long externalRevision = fileState.getExternalRevision();
                        // A file external whose external revision equals its committed revision
                        // counts as unchanged: for example, external 42 and committed 42 turn an
                        // incoming MODIFIED into NONE.
                        if (externalRevision != null && Objects.equals(externalRevision, fileState.getCommittedRevision())) {
                            log.debug("Non-HEAD file external " + fileState.getName() + " is at external revision and hence won't be considered as changed.");

                            newState = NodeState.NONE;
                        }
                    }
                    fileBuilder.setState(newState);
                    if (!fileBuilder.isComplete()) {
                        log.debug("Assigning REMOTE state to " + fileState.getName());

                        fileBuilder.setStatus(Sets.REMOTE, null, null, false);
                    }

                    accessor.saveFileState(fileBuilder.build());
                }
            }

            // The command is recorded only after all its items, so the contains check below can
            // match paths it covers.
            observedChanges.add(command);

            // Keys are copied so they can be sorted in PathComparator8.NATURAL order without
            // touching the map.
            List paths = new ArrayList(entries.keySet());
            Collections.sort(paths, PathComparator8.NATURAL);
            for (Object path : paths) {
                RemoteEntry entry = (RemoteEntry)entries.get(path);
                // Only remote additions are created locally; other leftover entries are ignored.
                if (entry.getState() != NodeState.ADDED) {
                    continue;
                }

                RepoPath repoPath = (RepoPath)path;

                // realPath is the map key resolved against the sync root, the form stored in
                // observedChanges.
                RepoPath realPath = (RepoPath)Preconditions.checkNotNull(repoPath.resolve(syncContext.getRoot()));

                boolean isFile = !entry.isDirectory();
                // An addition is created only when a handled command covers its absolute path.
                if (!observedChanges.contains(realPath, isFile)) {
                    continue;
                }

                realPath = (RepoPath)Preconditions.checkNotNull(realPath);

                log.debug("Assigning WILL_BE_ADDED state to " + repoPath);

                // File states are built by ensureFileState but saved here and recorded with FILES
                // depth; directory states are saved by ensureDirectoryState and again here, and
                // recorded with IMMEDIATES.
                if (isFile) {
                    Entry addedEntry = ensureFileState(nodeState, repoPath, entry.getInfo(), accessor, changeRel,
                        observedChanges, syncContext);
                    if (addedEntry != null) {
                        accessor.saveFileState(addedEntry);
                        observedChanges.add(new PathEntry(realPath, ChangeKind4.FILES));
                    }
                }
                else {
                    PathNode addeddirState = ensureDirectoryState(nodeState, repoPath, entry.getInfo(), accessor,
                        changeRel, observedChanges, syncContext);
                    // null means a directory on the way is stored but not present, or is at a
                    // revision other than nodeState's, so the addition is skipped.
                    if (addeddirState == null) {
                        continue;
                    }

                    Preconditions.checkNotNull(realPath.equals(addeddirState.getPath().resolve(syncContext.getRoot())));

                    accessor.saveDirState(addeddirState);
                    observedChanges.add(new PathEntry(realPath, ChangeKind4.IMMEDIATES));
                }
            }
        }

        return observedChanges;
    }

    @Override
    public ChangeResult collectChanges(ChangeRequest changeRequest) {
        SyncContext syncContext = changeRequest.getContext();

        dirBuilder.copyFrom(changeRequest.getNode(), syncContext);
        // A forced request drops the directory's own state, so its change flag then depends only
        // on its children.
        if (dirBuilder.getState() != null && changeRequest.isForced()) {
            dirBuilder.setState(null);
        }

        // Directories start as a copy of all nodes, and only those among getSelectedNodes that
        // isSkippable accepts are removed.
        List modifiedDirs = new ArrayList(changeRequest.getNodes());
        for (PathNode state : (List<PathNode>)changeRequest.getSelectedNodes()) {
            if (isSkippable(state)) {
                modifiedDirs.remove(state);
            }
        }

        List excludedEntries = changeRequest.getExcludedEntries();
        List modifs = new ArrayList();
        for (Entry state : (Collection<Entry>)changeRequest.getEntries()) {
            // Excluded entries lose their state, rebuilt through the shared file builder, and are
            // dropped if skippable; entries that are not excluded are always kept.
            if (excludedEntries.contains(state)) {
                if (state.getState() != null) {
                    fileBuilder.copyFrom(state, syncContext);
                    fileBuilder.setState(null);
                    state = fileBuilder.build();
                }

                if (isSkippable(state)) {
                    continue;
                }
            }

            modifs.add(state);
        }

        // Set when any kept entry has a changed state or any remaining directory has a change flag
        // other than NONE.
        boolean subdirsModified = false;
        for (Entry modifState : (List<Entry>)modifs) {
            subdirsModified |= NodeState.isChanged(modifState.getState());
        }

        for (PathNode state : (List<PathNode>)modifiedDirs) {
            subdirsModified |= state.getChangeFlag() != ChangeFlag.NONE;
        }
        // Example: a directory whose own state is not changed but which has one changed child gets
        // ChangeFlag.of(false, true).
        ChangeFlag changeFlag = ChangeFlag.of(NodeState.isChanged(dirBuilder.getState()), subdirsModified);
        // The flag is set only when it differs from the one copied from the node.
        if (changeFlag != dirBuilder.getChangeFlag()) {
            dirBuilder.setChangeFlag(changeFlag);
        }

        return new ChangeResult(dirBuilder.build(), modifs, modifiedDirs);
    }

    @Override
    public boolean isIgnored(final PathNode state) {
        return false;
    }

    @Override
    public boolean matchesFilter(final PathNode state) {
        // A directory passes the filter exactly when WcStatus.isFlagged accepts it.
        return WcStatus.isFlagged(state);
    }

    @Override
    public void notifyState(final PathNode state) {
      notifier.invalidate(state);
    }

    @Override
    public void finish() {
    }

    @Override
    public boolean isDone() {
        return false;
    }

    /**
     * No entry gives NONE, and NONE and REMOVED pass through unchanged; any other remote state
     * becomes MODIFIED when the local node is missing or has the same kind. Example: a remote
     * ADDED file over an existing local file yields MODIFIED, while a remote ADDED file over a
     * present local directory stays ADDED.
     */
    private static NodeState resolveState(final RemoteEntry originState, final SelectionItem drvNode) {
        if (originState == null) {
            return NodeState.NONE;
        }

        final NodeState remoteState = originState.getState();
        if (remoteState != NodeState.NONE && remoteState != NodeState.REMOVED) {
            boolean locallyMissing;
            if (drvNode instanceof PathNode) {
                final PathNode dirState = (PathNode)drvNode;
                DirState status = dirState.getStatus();
                locallyMissing = status == DirState.MISSING;
            }
            else {
                Entry fileState = (Entry)drvNode;
                Sets status = fileState.getStatus();
                // Files count as missing for four statuses, directories only for MISSING.
                locallyMissing = status == Sets.MISSING || status == Sets.INACCESSIBLE || status == Sets.PHANTOM || status == Sets.OBSTRUCTED;
            }

            if (locallyMissing || drvNode.isDirectory() == originState.isDirectory()) {
                return NodeState.MODIFIED;
            }
        }

        return remoteState;
    }

    /**
     * Scans the whole subtree under rootPath and gives every file and directory not already in
     * state that state; directories go through the filter first. Afterwards the command path
     * rootPathAbs is widened to INFINITY in cmdFilter.
     */
    private static void propagateRemoved(final RepoPath rootPath,
                                         final RepoPath rootPathAbs,
                                         final NodeState state,
                                         final WorkingCopyAccessor accessor,
                                         final ChangeScanner scanner,
                                         final ItemBuilder fileBuilder,
                                         final StatusBuilder dirBuilder,
                                         final RevisionSet cmdFilter, RemoteStatePathFilter filter) {
        final List files = new ArrayList();
        final List dirs = new ArrayList();
        PathEntry command = new PathEntry(rootPath, ChangeKind4.INFINITY);
        // A REPORT scan fills files and dirs with the stored states under rootPath.
        scanner.scan(command, files, dirs, ScanMode.REPORT);

        for (final Entry fileState : (List<Entry>)files) {
            if (fileState.getState() == state) {
                continue;
            }
            fileBuilder.copyFrom(fileState, fileState.getRevision());
            fileBuilder.setState(state);
            accessor.saveFileState(fileBuilder.build());
        }
        for (final PathNode dirState : (List<PathNode>)dirs) {
            if (dirState.getState() == state) {
                continue;
            }
            dirBuilder.copyFrom(dirState, dirState.getRevision());
            dirBuilder.setState(state);
            // Directories are passed to the filter first; those it does not take up as pending
            // roots are saved here. Files are saved directly.
            final PathNode removedState = dirBuilder.build();
            if (!filter.consumeNode(removedState)) {
                accessor.saveDirState(removedState);
            }
        }

        cmdFilter.setPathKind(rootPathAbs, ChangeKind4.INFINITY);
    }

    /**
     * Returns the state for commonPath, creating ADDED REMOTE states for it and each missing
     * ancestor; recursion ends at baseState's path, which is returned as is. Example: with base
     * /wc and target /wc/a/b and neither stored, /wc/a is built with a URL derived from its
     * parent, then /wc/a/b with url or a derived one. null means some directory on the way is
     * stored but not present or has another revision than baseState.
     */
    @Nullable
    private static PathNode ensureDirectoryState(PathNode baseState,
                                                 RepoPath commonPath,
                                                 SvnUrl url,
                                                 final WorkingCopyAccessor accessor,
                                                 final PathEntry filter,
                                                 final RevisionSet cmdFilter,
                                         final SyncContext syncContext) {
        if (commonPath.equals(baseState.getPath())) {
            return baseState;
        }

        // Ancestors are requested with no URL, so each one gets the fallback from its nearest
        // ancestor that has a URL.
        PathNode parentState = ensureDirectoryState(baseState, commonPath.getParent(), null, accessor, filter, cmdFilter,
            syncContext);
        if (parentState == null) {
            return null;
        }

        PathNode existingState = accessor.getDirState(commonPath, false);
        if (existingState != null) {
            if (!existingState.isPresent()) {
                return null;
            }

            if (!Objects.equals(existingState.getRevision(), baseState.getRevision())) {
                return null;
            }

            return existingState;
        }

        PathNode parentEntryState = getOrFetchDirectory(parentState.getPath(), accessor);
        // The fallback appends commonPath, taken relative to that ancestor, to the ancestor's URL.
        final SvnUrl fallbackUrl = parentEntryState.getUrl().appendPath(commonPath.resolve(parentEntryState.getPath()));

        final StatusBuilder dirBuilder = new StatusBuilder();

        dirBuilder.setPath(commonPath, syncContext.getModel().getPathResolver(), parentState.getRevision());
        // A directory to be added belongs to its parent's context and to the scanned model.
        dirBuilder.context = parentState.getContext();
        dirBuilder.model = syncContext.getModel();
        dirBuilder.setParent(parentState);
        dirBuilder.setStatus(DirState.REMOTE, true, null, false);
        dirBuilder.setState(NodeState.ADDED);
        dirBuilder.setUrl(url != null ? url : fallbackUrl, null, false);

        // A directory outside the command filter is recorded in cmdFilter as an INFINITY entry at
        // its absolute path.
        if (!PathEntry.matches(filter, commonPath, false)) {
            cmdFilter.add(new PathEntry(commonPath.resolve(syncContext.getRoot()), ChangeKind4.INFINITY));
        }

        PathNode newState = dirBuilder.build();
        accessor.saveDirState(newState);

        return newState;
    }

    /**
     * Ensures the parent chain and returns any stored file state as is; otherwise it builds, but
     * does not save, an ADDED file with REMOTE status and the given URL. Returns null when the
     * parent is missing or not present.
     */
    @Nullable
    private static Entry ensureFileState(PathNode dirEntryState,
                                         RepoPath commonPath,
                                         SvnUrl url,
                                         final WorkingCopyAccessor accessor,
                                         final PathEntry filter,
                                         final RevisionSet cmdFilter,
                                         final SyncContext syncContext) {
        PathNode parentState = ensureDirectoryState(dirEntryState, commonPath.getParent(), null, accessor, filter, cmdFilter,
            syncContext);
        if (parentState == null || !parentState.isPresent()) {
            return null;
        }

        Entry existingState = accessor.getFileState(commonPath, false);
        if (existingState != null) {
            return existingState;
        }

        final ItemBuilder fileBuilder = new ItemBuilder();

        fileBuilder.setPath(new RepositoryLocation(commonPath, dirEntryState.getLocation().getRoot()), syncContext, parentState);
        fileBuilder.setStatus(Sets.REMOTE, null, null, false);
        fileBuilder.setUrl(url, false, false);
        fileBuilder.setState(NodeState.ADDED);

        return fileBuilder.build();
    }

    /**
     * Walks up from commonPath to the nearest directory whose URL is set; each visited path must
     * have a stored state, or checkNotNull throws.
     */
    @NotNull
    private static PathNode getOrFetchDirectory(RepoPath commonPath, final WorkingCopyAccessor accessor) {
        PathNode addedDirState = (PathNode)Preconditions.checkNotNull(accessor.getDirState(commonPath, false));
        if (addedDirState.getUrl() != null) {
            return addedDirState;
        }

        PathNode parentAddedState = getOrFetchDirectory(commonPath.getParentPath(), accessor);
        return parentAddedState;
    }

    /**
     * A node is skipped when its copy flag is explicitly FALSE, or else when it is not selected; a
     * null copy flag falls through to the selection test.
     */
    private static boolean isSkippable(final SelectionItem drvState) {
        final WcStatus state = drvState.getWcStatus();
        if (Boolean.FALSE.equals(state.getCopyFlag())) {
            return true;
        }

        return !drvState.isSelected();
    }
}
