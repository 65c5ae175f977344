package talvatra;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** Stores the statuses a working-copy status scan reports for one scanned directory as the model's new file and directory states, recording nested working copies, directories for a second pass and changed locations. */
final class ScanOutput implements ScanCallback {
    private static final Logger log = LoggerFactory.getLogger("talvatra.model.local.output");

    private final RepositoryLocation location;
    private final ScanState state;
    private final WorkingCopyAccessor accessor;
    private final ChangeSink messages;
    private final ChangeRecorder nestedRoots;
    private final SyncContext context;
    private final Flag changed;
    private final ScanOptions options;
    private final Set scanned;
    private final Set excluded;
    private final RevisionSet rescan;
    private final StatusOptions statusOptions;
    /**
     * Both builders are reused for every status, so one instance must not get callbacks from two
     * threads at once.
     */
    private final StatusBuilder dirBuilder = new StatusBuilder();
    private final ItemBuilder fileBuilder = new ItemBuilder();

    /**
     * @param location      the scanned directory
     * @param messages      where the paths the scan passed over are reported
     * @param nestedRoots   takes the nested working copies found, for their own scan
     * @param context       the working copy the states belong to
     * @param changed       set once a state changed
     * @param fields        the fields the scan fills in; the options carry the same
     * @param scanned       receives the locations of the changed items (RepositoryLocation)
     * @param excluded      receives the locations of the ignored directories left out of the model
     * @param rescan        receives the directories to scan again once their parent is known
     * @param statusOptions the options of the core scan
     */
    ScanOutput(@NotNull RepositoryLocation location, @NotNull ScanState state, @NotNull WorkingCopyAccessor accessor, @NotNull ChangeSink messages,
               @NotNull ChangeRecorder nestedRoots, @NotNull SyncContext context, @NotNull Flag changed, @NotNull ScanFields fields,
               @NotNull ScanOptions options, @NotNull Set scanned, @NotNull Set excluded, @NotNull RevisionSet rescan,
               @NotNull StatusOptions statusOptions) {
        this.location = location;
        this.state = state;
        this.accessor = accessor;
        this.messages = messages;
        this.nestedRoots = nestedRoots;
        this.context = context;
        this.changed = changed;
        this.options = options;
        this.scanned = scanned;
        this.excluded = excluded;
        this.rescan = rescan;
        this.statusOptions = statusOptions;
    }

    /** True once the scan stored a state that counts as a change. */
    public boolean hasChanges() {
        return changed.get();
    }

    /** A file: its new state is built on the known one, or anew below its known directory. */
    @Override
    public void onAdded(RemoteStatus2 status) {
        RepoPath path = status.getPath();
        // Marked before the request check, so onSkipped stays quiet for any path that had a
        // status, even one outside the requested reach.
        state.markSeen(path);
        if (!state.isRequested(path, true)) {
            return;
        }
        RepositoryLocation itemLocation = RepositoryLocation.append(location, path);
        Entry old = accessor.getFileState(path, true);
        if (old != null) {
            fileBuilder.copyFrom(old, context);
        } else {
            // The root has no parent. A new file whose directory is not in the model yet is
            // dropped; unlike a directory, it is not queued for a second pass.
            PathNode parent = path.isRoot() ? null : accessor.getDirState(path.getParent(), true);
            if (parent == null) {
                log.debug("Parent of " + path + " not known yet, skipping it.");
                return;
            }
            fileBuilder.setPath(itemLocation, context, parent);
        }
        Sets fileState = Sets.fromFileStatus(status);
        fileBuilder.setStatus(fileState, null, null, status.isTreeConflicted());
        fileBuilder.setModification(ContentModification.of(status), null);
        // The URL is resolved only when both the parent info and the repository URL are present;
        // otherwise it is null.
        fileBuilder.setUrl(status.getParentInfo() != null && status.getRepoUrl() != null
                ? status.getParentInfo().resolve(status.getRepoUrl()) : null, status.isSwitched(), false);
        fileBuilder.setCopyFrom(status.resolve(), status.getCopyFromRevision());
        // A negative revision means none is known and is stored as null.
        fileBuilder.setRevision(status.getRevision() >= 0 ? Long.valueOf(status.getRevision()) : null);
        LockInfo info = StatusMapper.infoOf(status);
        if (info == null && status.resolve() != null && status.getCopyFromRevision() != null && status.getCopyFromRevision().longValue() >= 0) {
            // A file added with history has the item it was copied from in the repository.
            info = new LockInfo(status.resolve(), status.getCopyFromRevision().longValue());
        }
        // The lock info is also passed as the flagged details, but only for a flagged status.
        fileBuilder.setDetails(info, status.isFlagged() ? info : null, StatusMapper.committedRevisionOf(status), columnValuesOf(status));
        fileBuilder.setState(status.getContext());
        fileBuilder.setEnabled(true);
        // Holds whether the local file exists on disk at scan time.
        fileBuilder.setFlagged(Boolean.valueOf(status.getLocalFile().exists()));
        Entry entry = fileBuilder.build();
        accessor.saveFileState(entry);
        // Every visited file is saved. Only a changed status or a changed node state sets the flag
        // and adds the location to scanned.
        if (fileState != Sets.UNCHANGED || NodeState.isChanged(entry.getState())) {
            noteChanged(itemLocation);
        }
    }

    /**
     * A directory: a nested working copy is recorded for its own scan; any other directory gets its
     * new state, built on the known one, or anew below its known parent (otherwise it is kept for
     * the second pass).
     */
    @Override
    public void onModified(LocalStatus status) {
        RepoPath path = status.getPath();
        state.markSeen(path);
        if (!state.isRequested(path, false)) {
            return;
        }
        RepositoryLocation itemLocation = RepositoryLocation.append(location, path);
        // Ignored directories leave here, before any state is saved for them.
        if (isLeftOut(status, itemLocation)) {
            return;
        }
        // The scanned directory itself is never treated as nested, even when it reports as an
        // external or nested root. A nested one is recorded with infinite depth, unless externals
        // are ignored, and is never stored in this model.
        if (!path.isRoot() && (status.isExternal() || status.getState() == StateType.nested_root)) {
            if (!statusOptions.isIgnoreExternals()) {
                RepoPath nestedPath = itemLocation.getPath();
                nestedRoots.record(nestedPath, new PathEntry(nestedPath, ChangeKind4.INFINITY));
            }
            return;
        }
        PathNode old = accessor.getDirState(path, true);
        if (old != null) {
            dirBuilder.copyFrom(old, context);
        } else {
            PathNode parent = path.isRoot() ? null : accessor.getDirState(path.getParent(), true);
            if (parent == null) {
                log.debug("Parent of directory " + path + " not known yet, scanning it again later.");
                // The full path is queued with infinite depth, so the directory and everything
                // below it are scanned again.
                rescan.add(new PathEntry(itemLocation.getPath(), ChangeKind4.INFINITY));
                return;
            }
            dirBuilder.setBase(itemLocation.getPath(), itemLocation.getRoot(), parent.getPart());
            // A new directory belongs to its parent's context and to the scanned model.
            dirBuilder.context = parent.getContext() != null ? parent.getContext() : parent.getPart();
            dirBuilder.model = context.getModel();
            dirBuilder.setParent(parent);
        }
        StatusMapper.populate(dirBuilder, status, itemLocation);
        // A directory belongs to the working copy or external that its scan starts at.
        dirBuilder.ownerUrl = path.isRoot() ? dirBuilder.url : dirBuilder.parent != null ? dirBuilder.parent.getOwnerUrl() : null;
        // Only the root of a scan started from a NodeContext can take the found status.
        WcStatus found = path.isRoot() && context instanceof NodeContext ? ((NodeContext) context).getStatus() : null;
        if (found != null && (dirBuilder.wcStatus == null || !java.util.Objects.equals(dirBuilder.wcStatus.getCopyFlag(), found.getCopyFlag()))) {
            // The scanned root takes the working-copy status the scan found for it, once it tells whether the root is a working copy.
            dirBuilder.wcStatus = found;
        }
        dirBuilder.setState(status.getContext());
        PathNode node = dirBuilder.build();
        accessor.saveDirState(node);
        // As with files, an unchanged directory is saved but not counted as a change.
        if (node.getStatus() != DirState.UNCHANGED || NodeState.isChanged(node.getState())) {
            noteChanged(itemLocation);
        }
    }

    /** A requested path that is gone: what the model held there is dropped when the changes are collected. */
    @Override
    public void onDeleted(RepoPath path) {
        state.markSeen(path);
        // A deletion counts only when the model held a file or directory state at that path.
        if (accessor.getFileState(path, true) != null || accessor.getDirState(path, true) != null) {
            noteChanged(RepositoryLocation.append(location, path));
        }
    }

    /** A requested path is done; one without any status is reported. */
    @Override
    public void onSkipped(@NotNull RepoPath path) {
        // Paths that had a status are done silently.
        if (!state.isSeen(path)) {
            messages.setText("No status for " + RepositoryLocation.append(location, path));
        }
    }

    /** Ignored directories stay out of the model unless the options show them; ignored files stay in it, for the file table to show as its view filter says. */
    private boolean isLeftOut(@NotNull Status2 status, @NotNull RepositoryLocation itemLocation) {
        if (status.getContext() == NodeState.IGNORED && !options.isShowIgnored()) {
            excluded.add(itemLocation);
            return true;
        }
        return false;
    }

    /** The values the file columns show, under the names the columns read them by. */
    @NotNull
    private static PropertyStore columnValuesOf(@NotNull RemoteStatus2 status) {
        PropertyStore values = new PropertyStore();
        values.put("svn:entry:last-author", status.getLastAuthor());
        values.put("svn:entry:committed-rev", StatusMapper.committedRevisionOf(status));
        // A date of zero or less is stored as null.
        values.put("svn:entry:committed-date", status.getCommittedDate() > 0 ? Long.valueOf(status.getCommittedDate()) : null);
        // Unlike the date, a local time of 0 is kept; only negative values become null.
        values.put("Local Time", status.getLocalTime() >= 0 ? Long.valueOf(status.getLocalTime()) : null);
        // The size is used only when getSizeKnown is TRUE; a null counts as unknown.
        values.put("file-size", Boolean.TRUE.equals(status.getSizeKnown()) ? Long.valueOf(status.getFileSize()) : null);
        return values;
    }

    private void noteChanged(@NotNull RepositoryLocation itemLocation) {
        changed.set();
        scanned.add(itemLocation);
    }
}
