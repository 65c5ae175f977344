/*
 * Keeps the status cache's per-directory entry lists in step with Subversion status reads and
 * collects the files whose entries changed. refreshTree groups a scan's results by parent
 * directory, then stores and watches each directory. applyStatuses and updatePath replace single
 * entries through replaceEntry. Each of these paths records differences into the shared changed
 * set, and flush drains that set under its lock and sends one FileEvent per file to the listeners.
 * Every cache session and client opened in a call is closed or disposed in a finally block.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Status;
import org.apache.subversion.javahl.types.Status.Kind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The status cache's database as the refresh threads and the file monitor write to it: Subversion's
 * statuses of each directory's entries, kept per directory in the StatusCache. The directories it
 * holds are watched, and the paths whose status changed are told to the listeners on each flush.
 */
final class StatusDatabase implements ClientContext2 {
    private static final Logger LOG = LoggerFactory.getLogger("statuscache.database");

    private final StatusCache cache;
    private final DirectoryWatcher watcher;
    /**
     * A copy-on-write list, so flush can iterate it while other threads add or remove listeners
     * without a ConcurrentModificationException.
     */
    private final List listeners = new CopyOnWriteArrayList();
    /** Files whose status changed since the last flush. */
    private final Set changed = new LinkedHashSet();

    StatusDatabase(@NotNull StatusCache cache, @NotNull DirectoryWatcher watcher) {
        this.cache = cache;
        this.watcher = watcher;
    }

    public void addListener(@NotNull FileEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(@NotNull FileEventListener listener) {
        listeners.remove(listener);
    }

    @Override
    @NotNull
    public CacheSession openSession() {
        return cache.newSession();
    }

    @Override
    @NotNull
    public Flags createFlags() {
        return cache.getJournal().getFlags();
    }

    /**
     * Reads the statuses of file's entries (of everything below it when recursive) and stores them
     * per directory. A directory outside any working copy holds the working copies directly in it.
     */
    @Override
    public void refreshTree(@NotNull Flags flags, @NotNull File file, boolean recursive) throws IOException {
        // Insertion order keeps the order in which directories are first met. The scanned file is
        // put first with an empty list, so it is stored and watched even when the scan reports no
        // entry for it, as for an empty directory.
        final Map<File, List> entriesByDirectory = new LinkedHashMap<>();
        entriesByDirectory.put(file, new ArrayList());
        ClientContext client = ClientContext.create();
        try {
            client.createClient().status(file, recursive ? RecursionMode.INFINITY : RecursionMode.IMMEDIATES, false, true, true, false, null, (path, status) -> {
                File item = new File(path);
                // The scanned file itself never goes into its own list. Without recursion, only
                // its direct children are kept: scanning /wc keeps /wc/a.txt under /wc and drops
                // anything deeper.
                if (!item.equals(file) && (recursive || file.equals(item.getParentFile()))) {
                    entriesByDirectory.computeIfAbsent(item.getParentFile(), dir -> new ArrayList()).add(toEntry(item, status, flags, LockStatus.normalStatus));
                }
                // In a recursive scan, a directory whose status isManaged gets a list even if no
                // entry below it is reported, so it is stored and watched as well.
                if (recursive && item.isDirectory() && status.isManaged()) {
                    entriesByDirectory.computeIfAbsent(item, dir -> new ArrayList());
                }
            });
        }
        catch (SubversionException e) {
            // listFiles gives null for a non-directory or on an I/O error; the null check then
            // leaves the file's list empty.
            File[] children = file.listFiles();
            for (int i = 0; children != null && i < children.length; i++) {
                // Only children holding an admin directory are queried; readStatus returns null
                // when that fails, and such a child is skipped.
                Status status = new File(children[i], AdminDirs.ADMIN_DIR_NAME).isDirectory() ? readStatus(client, children[i]) : null;
                if (status != null) {
                    entriesByDirectory.get(file).add(toEntry(children[i], status, flags, LockStatus.unversionedStatus));
                }
            }
        }
        finally {
            client.dispose();
        }
        CacheSession session = cache.newSession();
        try {
            for (Map.Entry<File, List> directory : entriesByDirectory.entrySet()) {
                FileStates states = Checks.notNull(cache.getStates(SvnPath.fromFile(directory.getKey()), true, session));
                // Changes are reported only for directories that were already INDEXED, so the
                // first fill of a directory raises no events.
                boolean known = states.getIndexState() == IndexState.INDEXED;
                for (Iterator e = directory.getValue().iterator(); e.hasNext(); ) {
                    StatusEntry2 entry = (StatusEntry2) e.next();
                    StatusEntry2 old = states.getEntry(entry.getPath());
                    // A scanned entry counts as changed when no entry was stored for its path or
                    // when sameAs finds the two differ.
                    if (known && (old == null || !StatusEntry2.sameAs(old, entry))) {
                        markChanged(entry.getPath().toFile());
                    }
                }
                // store replaces the whole list, so entries not reported by this scan are dropped.
                // The directory is watched only after its states are written.
                store(states, directory.getValue(), flags);
                watcher.watch(directory.getKey());
            }
        }
        finally {
            session.close(false);
        }
    }

    /** Stores each StatusInfo as the entry of its path in the states of its directory. */
    @Override
    public void applyStatuses(@NotNull Flags flags, @NotNull List statuses) throws IOException {
        CacheSession session = cache.newSession();
        try {
            for (Iterator it = statuses.iterator(); it.hasNext(); ) {
                StatusInfo info = (StatusInfo) it.next();
                File file = info.getPath().toFile();
                // Each status goes into the states of its parent directory; for example,
                // /wc/src/A.java updates the states of /wc/src.
                FileStates states = Checks.notNull(cache.getStates(SvnPath.fromFile(file.getParentFile()), true, session));
                // Directory sources take the lock form with the info's kind, or normalStatus when
                // that is null. Every other source is stored as nodeFile with no lock argument.
                StatusEntry2 entry = info.getSource() == NodeKind.DIRECTORY
                        ? StatusEntry2.create(info.getPath(), flags, info.getStatus(), info.getConflict(), info.isWasCopied(), false, info.getKind() != null ? info.getKind() : LockStatus.normalStatus)
                        : StatusEntry2.create(info.getPath(), flags, NodeKind3.nodeFile, info.getStatus(), info.getConflict(), info.isWasCopied(), false);
                replaceEntry(states, file, entry, flags);
            }
        }
        finally {
            session.close(false);
        }
    }

    /** Reads the status of the changed path again, when the states of its directory are held. */
    @Override
    public void updatePath(@NotNull SvnPath path, @NotNull Flags flags) throws IOException {
        File file = path.toFile();
        File directory = file.getParentFile();
        // A file with no parent, such as a filesystem root, has no directory states to update.
        if (directory == null) {
            return;
        }
        CacheSession session = cache.newSession();
        ClientContext client = ClientContext.create();
        try {
            FileStates states = session.getStates(SvnPath.fromFile(directory));
            // Paths in directories not held, or not yet indexed, are left for a later refresh. The
            // finally block still disposes the client and closes the session.
            if (states == null || states.getIndexState() != IndexState.INDEXED) {
                return;
            }
            Status status = readStatus(client, file);
            // A file that holds an admin directory while its parent has no status is a
            // working-copy root inside an unversioned directory. It gets unversionedStatus, as in
            // refreshTree's fallback.
            boolean root = new File(file, AdminDirs.ADMIN_DIR_NAME).isDirectory() && readStatus(client, directory) == null;
            // No status, or a node status of none, passes a null entry, which removes the path's
            // entry.
            replaceEntry(states, file, status != null && status.getNodeStatus() != Kind.none
                    ? toEntry(file, status, flags, root ? LockStatus.unversionedStatus : LockStatus.normalStatus) : null, flags);
        }
        finally {
            client.dispose();
            session.close(false);
        }
    }

    /** Writes the states that are due (with force all of them) and tells the listeners of the changed paths. */
    @Override
    public void flush(boolean force) throws IOException {
        cache.takeChanged(force);
        List files;
        // Copying and clearing under the lock lets listeners run outside it. Paths marked after
        // the copy wait for the next flush.
        synchronized (changed) {
            files = new ArrayList(changed);
            changed.clear();
        }
        for (Iterator it = files.iterator(); it.hasNext(); ) {
            // Events follow the order in which files were first marked, since the set is a
            // LinkedHashSet.
            FileEvent event = new FileEvent(((File) it.next()).getPath());
            for (Iterator l = listeners.iterator(); l.hasNext(); ) {
                ((FileEventListener) l.next()).onFileEvent(event);
            }
        }
    }

    private void replaceEntry(@NotNull FileStates states, @NotNull File file, @Nullable StatusEntry2 entry, @NotNull Flags flags) {
        // Entries are matched by canonical key. The old entry is left out of the new list and the
        // new one is appended at the end, so a null entry simply removes the path.
        List entries = new ArrayList();
        StatusEntry2 old = null;
        for (Iterator it = states.getEntries().iterator(); it.hasNext(); ) {
            StatusEntry2 existing = (StatusEntry2) it.next();
            if (existing.getPath().getCanonicalKey().equals(SvnPath.fromFile(file).getCanonicalKey())) {
                old = existing;
            } else {
                entries.add(existing);
            }
        }
        if (entry != null) {
            entries.add(entry);
        }
        // Marks a change when an entry appears, disappears, or differs by sameAs. When both old
        // and new are null, nothing is marked. Unlike refreshTree, this does not depend on the
        // directory being INDEXED.
        if (old == null ? entry != null : entry == null || !StatusEntry2.sameAs(old, entry)) {
            markChanged(file);
        }
        store(states, entries, flags);
    }

    /** A directory whose entries hold changes (unversioned and ignored ones aside) shows as modified. */
    private static void store(@NotNull FileStates states, @NotNull List entries, @NotNull Flags flags) {
        // Starts false, so an empty list stores an unmodified directory. One modifiedStatus entry
        // among normal ones, or any entry whose property status is not unchanged, sets it to true.
        boolean modified = false;
        for (Iterator it = entries.iterator(); it.hasNext(); ) {
            StatusEntry2 entry = (StatusEntry2) it.next();
            NodeStatus3 status = entry.getStatus();
            modified |= status != NodeStatus3.normalStatus && status != NodeStatus3.unversionedStatus && status != NodeStatus3.ignoredStatus
                    || entry.getPropStatus() != ConflictState.unchangedStatus;
        }
        states.setEntries(entries);
        // INDEXED is set after the entries, and it is the state that refreshTree and updatePath
        // test before reporting or updating.
        states.setState(IndexState.INDEXED, modified, flags);
    }

    private void markChanged(@NotNull File file) {
        synchronized (changed) {
            changed.add(file);
        }
    }

    /** The status of the one path; null when it lies in no working copy. */
    @Nullable
    private static Status readStatus(@NotNull ClientContext client, @NotNull File file) {
        try {
            return client.createClient().getStatus(file);
        }
        catch (SubversionException e) {
            // A failed read is logged only at debug level and becomes null for the caller.
            LOG.debug("No status for " + file + ": " + e.getMessage());
            return null;
        }
    }

    @NotNull
    private static StatusEntry2 toEntry(@NotNull File file, @NotNull Status status, @NotNull Flags flags, @NotNull LockStatus lock) {
        SvnPath path = SvnPath.fromFile(file);
        Kind props = status.getPropStatus();
        // Only conflicted and modified property statuses carry over; any other kind counts as
        // unchanged.
        ConflictState conflict = props == Kind.conflicted ? ConflictState.conflictedStatus
                : props == Kind.modified ? ConflictState.modifiedStatus : ConflictState.unchangedStatus;
        // An item counts as moved when Subversion reports a path it was moved from.
        boolean moved = status.getMovedFromAbspath() != null;
        // The check looks at the disk, so a directory that is absent there takes the file form
        // without the lock argument.
        if (file.isDirectory()) {
            return StatusEntry2.create(path, flags, toNodeStatus(status.getNodeStatus()), conflict, status.isCopied(), moved, lock);
        }
        return StatusEntry2.create(path, flags, NodeKind3.nodeFile, toNodeStatus(status.getNodeStatus()), conflict, status.isCopied(), moved);
    }

    /** A missing item is shown as removed, an external one by its own (normal) state. */
    @NotNull
    private static NodeStatus3 toNodeStatus(@NotNull Kind kind) {
        switch (kind) {
            case modified:
                return NodeStatus3.modifiedStatus;
            case added:
                return NodeStatus3.addedStatus;
            case deleted:
            case missing:
                return NodeStatus3.deletedStatus;
            case replaced:
                return NodeStatus3.replacedStatus;
            case conflicted:
                return NodeStatus3.conflictedStatus;
            case obstructed:
                return NodeStatus3.obstructedStatus;
            case incomplete:
                return NodeStatus3.incompleteStatus;
            case ignored:
                return NodeStatus3.ignoredStatus;
            case unversioned:
            case none:
                return NodeStatus3.unversionedStatus;
            // Any kind not listed above, such as normal, maps to normalStatus.
            default:
                return NodeStatus3.normalStatus;
        }
    }
}
