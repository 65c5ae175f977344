/*
 * Answers batches of shell status requests from cached working-copy states, and schedules
 * refreshes and indexing as it goes. process checks every path against the coverage filter, then
 * resolves each path and each unrequested parent through updateStatus. updateStatus calls
 * fetchEntry, which chains lookupEntry, indexIfNeeded and refreshEntry; a null from any step
 * yields unknown. Statuses and options are memoised for one second, and per-path refresh enqueuing
 * for ten seconds. Scheduler refresh events clear the status and entry caches through the
 * registered listener.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.Nullable;

public final class StatusCache2 implements StatesProcessor {
    private static final Logger log = LoggerFactory.getLogger("statuscache.shellintegration");

    /**
     * Both locks are static and shared by every instance: indexLock serialises refreshEntry, and
     * dataLock serves only as the options cache key.
     */
    private static final Object indexLock = new Object();
    private final static Object dataLock = new Object();

    private final ClientContext2 clientContext;
    private final RefreshScheduler indexQueue;
    private final StatusCachePreferences pathFilter;
    private final ExcludeFilter excludeFilter;

    private final TimedCache statusCache;
    private final TimedCache entryCache;
    private final TimedCache indexedCache;

    public StatusCache2(ClientContext2 clientContext, RefreshScheduler indexQueue, StatusCachePreferences pathFilter, ExcludeFilter excludeFilter) {
        this.clientContext = clientContext;
        this.indexQueue = indexQueue;
        this.pathFilter = pathFilter;
        this.excludeFilter = excludeFilter;
        // Ages are in milliseconds. Statuses and options expire after one second, and the per-path
        // refresh marker after ten.
        this.statusCache = new TimedCache(1000);
        this.entryCache = new TimedCache(10 * 1000);
        this.indexedCache = new TimedCache(1000);

        this.indexQueue.addListener(new CacheResetListener(this));
    }

    /**
     * Synchronized, so each cache handles one batch at a time, using one session that is closed
     * even on failure. Any uncovered path returns false at once and leaves the lists partly
     * filled. Parents go only into the status map and not into relevantFiles. They serve the
     * sender's nonrelevant check but are not sent themselves.
     */
    public synchronized boolean process(List<String> entryString,
                                        List relevantFiles,
                                        Map statusMap) {
        File path;
        CacheSession session = clientContext.openSession();
        try {
            for (String p : entryString) {
                SvnPath svnPath = SvnPath.fromString(p);
                if (!pathFilter.isCovered(svnPath)) {
                    // mixed relevance is not supported:
                    // trigger not applicable
                    return false;
                }

                path = new File(p);
                if (relevantFiles != null) relevantFiles.add(path);
                updateStatus(path, statusMap, indexQueue, session, statusCache, excludeFilter, entryCache, indexedCache);
            }

            // also fetch the states of parents that were not requested themselves
            for (String p : entryString) {
                path = new File(p);
                File parent = path.getParentFile();
                // A parent already resolved in this batch is skipped. For example, requesting /w/a
                // and /w/b resolves /w only once.
                if (parent != null && statusMap.get(parent) == null) {
                    updateStatus(parent, statusMap, indexQueue, session, statusCache, excludeFilter, entryCache, indexedCache);
                }
            }

            return true;
        } finally {
            session.close(false);
        }
    }

    public void invalidateAll() {
        clearCaches();
    }

    /**
     * Only the status and entry caches are cleared; the cached options expire on their own.
     */
    void clearCaches() {
        statusCache.clear();
        entryCache.clear();
    }

    /**
     * Any non-null result goes into both the status cache and the map through the finally block.
     * This includes a cache hit, which renews its timestamp, so a path polled at least once a
     * second stays cached until a clear. Exceptions other than IOException leave the map without
     * the path.
     */
    private static void updateStatus(File path,
                                     Map<File, ShellStatus> statusMap,
                                     RefreshScheduler indexQueue,
                                     CacheSession cache,
                                     TimedCache statusCache,
                                     ExcludeFilter excludeFilter, TimedCache entryCache,
                                     TimedCache indexedCache) {
        ShellStatus status = null;
        synchronized (statusCache) {
            status = (ShellStatus) statusCache.get(path);
        }

        try {
            if (status != null) return;

            SvnConfigOptions options = (SvnConfigOptions) indexedCache.get(dataLock);
            if (options == null) {
                options = SvnConfigOptions.create();
                indexedCache.put(dataLock, options);
            }

            DefaultClientFactory clientFactory = new DefaultClientFactory(options);
            StatusEntry2 entry;
            try {
                entry = fetchEntry(path, indexQueue, cache, excludeFilter, entryCache, clientFactory);
            } catch (IOException e) {
                log.warn("Could not refresh " + path, e);
                entry = null;
            } finally {
                // The factory serves only this fetch and is disposed whether or not the fetch
                // succeeds.
                clientFactory.dispose();
            }

            if (entry == null) {
                status = ShellStatus.unknown;
            } else {
                StatusInfo statusInfo = toStatusInfo(path, entry);
                // A directory with no status of its own but with changed entries is shown as
                // modified.
                if (statusInfo.getSource() == NodeKind.DIRECTORY && statusInfo.getStatus() == NodeStatus3.normalStatus) {
                    FileStates states = cache.getStates(SvnPath.fromFile(path));
                    if (states != null && states.isLoaded()) {
                        statusInfo = StatusInfo.create(statusInfo.getPath().toFile(), statusInfo.getSource(), NodeStatus3.modifiedStatus, statusInfo.getConflict(), statusInfo.isWasCopied(), statusInfo.isFlagged(), statusInfo.getKind());
                    }
                }
                status = ShellStatus.fromStatusInfo(statusInfo);
            }
        } finally {
            if (status != null) {
                statusCache.put(path, status);
                statusMap.put(path, status);
            }
        }
    }

    /**
     * Returns the path's entry from its parent's states, or null when those states cannot be found
     * or refreshed. Once the three steps pass, refresh targets are computed and enqueued at low
     * priority at most once per path per ten seconds. A TRUE marker in entryCache tracks this.
     */
    private static @Nullable
    StatusEntry2 fetchEntry(File path,
                            RefreshScheduler indexQueue,
                            CacheSession cache,
                            ExcludeFilter excludeFilter,
                            TimedCache entryCache,
                            ClientFactory clientFactory) throws IOException {
        SvnPath svnPath = SvnPath.fromFile(path);
        FileStates parentStates = cache.getParentStates(svnPath);

        FileStates states = lookupEntry(parentStates, path, indexQueue, cache, excludeFilter);
        if (states == null) return null;

        states = indexIfNeeded(states, path, indexQueue, cache, clientFactory);
        if (states == null) return null;

        states = refreshEntry(states, path, indexQueue, cache);
        if (states == null) return null;

        Boolean b = (Boolean) entryCache.get(path);
        if (!Boolean.TRUE.equals(b)) {
            Collection targets =
                    RefreshTargets.computeTargets(svnPath, true, Depth2.FILES, cache, true);

            for (Iterator iterator = targets.iterator(); iterator.hasNext(); ) {
                RefreshTarget target = (RefreshTarget) iterator.next();
                indexQueue.enqueue(target, Priority.LOW);
            }

            entryCache.put(path, Boolean.TRUE);
        }

        return states.getEntry(svnPath);
    }

    /**
     * Cached parent states are returned directly. Otherwise, an excluded directory (a directory
     * itself, or a file's parent) gives null. An accepted one gets a high-priority, non-recursive
     * refresh of the parent, or of the path itself when it has no parent, and the parent states
     * are then read again. A rejected schedule gives null, and the reread may also give null.
     */
    private static @Nullable
    FileStates lookupEntry(FileStates parentStates, File path,
                           RefreshScheduler indexQueue,
                           CacheSession cache,
                           ExcludeFilter excludeFilter) throws IOException {
        if (parentStates != null) {
            // states already cached
            return parentStates;
        }

        File f = path.isDirectory() ? path : path.getParentFile();
        if (!excludeFilter.accepts(f)) return null;

        // trigger refresh
        File dir = path.getParentFile();
        if (dir == null) dir = path; // for the root
        boolean added = indexQueue.schedule(
                new RefreshTarget(SvnPath.fromFile(dir), false), Priority.HIGH);
        if (!added) return null;

        // refetch if scheduling has been successful
        return cache.getParentStates(SvnPath.fromFile(path));
    }

    /**
     * Files pass through untouched. For a directory, the check ends at the first indexed level
     * among the directory and its working-copy root. Otherwise, recursive low-priority indexing of
     * the topmost root is enqueued unless states for it already exist. Only a null working-copy
     * root gives null; every other case returns the given states.
     */
    private static @Nullable
    FileStates indexIfNeeded(FileStates states, File path, RefreshScheduler indexQueue, CacheSession cache, ClientFactory clientFactory) {
        if (!path.isDirectory()) return states;

        if (isIndexed(path, indexQueue, cache)) {
            return states;
        }

        File wcroot = findWorkingCopyRoot(path);
        if (wcroot == null) return null;

        if (isIndexed(wcroot, indexQueue, cache)) {
            return states;
        }

        File toplevel = findTopmostRoot(wcroot, clientFactory);
        if (toplevel == null) return states;

        SvnPath location = SvnPath.fromFile(toplevel);
        FileStates tlstates = cache.getStates(location);
        if (tlstates != null) {
            // top-level states already present
            return states;
        }

        // trigger indexing
        boolean added = indexQueue.enqueue(new RefreshTarget(location, true), Priority.LOW);
        if (added) log.trace("Indexing " + toplevel);

        return states;
    }

    /**
     * True does not mean indexed. It is returned for any index state other than UNINDEXED, and
     * also after this method has enqueued indexing. Only a path without cached states gives false.
     */
    private static boolean isIndexed(File path, RefreshScheduler indexQueue, CacheSession cache) {
        FileStates states = cache.getStates(SvnPath.fromFile(path));
        if (states == null) return false;

        if (states.getIndexState() != IndexState.UNINDEXED) return true;

        // unindexed: check children
        List alreadyPrefetched = new ArrayList();
        for (Iterator i = states.getChildren().iterator(); i.hasNext(); ) {
            StatusEntry2 child = (StatusEntry2) i.next();
            FileStates childStates = cache.getStates(child.getPath());
            if (childStates != null) {
                alreadyPrefetched.add(childStates.getLocation());
            }
        }

        if (alreadyPrefetched.isEmpty()) {
            // no children already prefetched => no splitting needed
            boolean added = indexQueue.enqueue(new RefreshTarget(SvnPath.fromFile(path), true), Priority.LOW);
            if (added) log.trace("Indexing " + path);
            return true;
        }

        // there are already children from that entry indexed, so it is only possible to
        // split recursive refreshs by calculating them one by one. A refresh for the current folder
        // must be put in between
        log.trace("Splitting up indexing for " + path);
        // SPLIT makes refreshEntry treat these states like unindexed ones and schedule a
        // non-recursive refresh when it meets them again.
        states.setIndexState(IndexState.SPLIT, true, states.isRecursive());

        boolean added = indexQueue.enqueue(new RefreshTarget(SvnPath.fromFile(path), false), Priority.LOW);
        if (added) log.trace("Indexing (non-recursively) " + path);

        for (Iterator iterator = alreadyPrefetched.iterator(); iterator.hasNext(); ) {
            SvnPath child = (SvnPath) iterator.next();
            added = indexQueue.enqueue(new RefreshTarget(child, true), Priority.LOW);
            if (added) log.trace("Indexing child " + child);
        }

        return true;
    }

    /**
     * Under indexLock, states that are UNINDEXED or SPLIT get a high-priority, non-recursive
     * refresh of their own location, and the parent states are then read again outside the lock.
     * Any other index state returns the given states. A rejected schedule gives null.
     */
    private static @Nullable
    FileStates refreshEntry(FileStates states, File path, RefreshScheduler indexQueue, CacheSession cache) throws IOException {

        synchronized (indexLock) {
            // serializes threads arriving here at the same time
            IndexState indexState = states.getIndexState();
            if (indexState != IndexState.UNINDEXED && indexState != IndexState.SPLIT) {
                return states;
            }

            boolean added = indexQueue.schedule(
                    new RefreshTarget(states.getLocation(), false), Priority.HIGH);
            if (!added) return null;
        }

        return cache.getParentStates(SvnPath.fromFile(path));
    }

    /**
     * Directories map to DIRECTORY and every other node kind to LOCAL. The lock status becomes the
     * kind that fromStatusInfo compares against normal.
     */
    private static StatusInfo toStatusInfo(File path, StatusEntry2 entry) {
        return StatusInfo.create(path, entry.getNodeKind() == NodeKind3.nodeDir ? NodeKind.DIRECTORY : NodeKind.LOCAL, entry.getStatus(), entry.getPropStatus(),
                entry.isCopied(), entry.isMoved(), entry.getLockStatus());
    }

    /**
     * Climbs upward from the first working-copy root, replacing the path with each root that
     * requireWcRoot finds from the next parent. It stops at the first ConflictException or at the
     * filesystem root, and returns null only when the starting path has no root.
     */
    private static @Nullable
    File findTopmostRoot(File initialPath, ClientFactory clientFactory) {
        try {
            File path = WorkingCopyStatus.requireWcRoot(initialPath, clientFactory);
            while (true) {
                File parent = path.getParentFile();
                if (parent == null) break;

                try {
                    File nextPath = WorkingCopyStatus.requireWcRoot(parent, clientFactory);
                    path = nextPath;
                } catch (ConflictException e) {
                    break;
                }
            }

            return path;
        } catch (ConflictException e) {
            return null;
        }
    }

    /**
     * A path whose name does not contain the admin directory name comes back unchanged. Otherwise
     * the nearest path at or above it named exactly that is found, and its parent is returned. If
     * the name were A, /w/A gives /w, while /w/Abak finds no exact match and comes back unchanged.
     */
    private static @Nullable
    File findWorkingCopyRoot(File path) {
        if (!path.getName().contains(AdminDirs.ADMIN_DIR_NAME)) return path;

        // inside an administrative directory: use the directory containing it
        File p = path;
        while (true) {
            if (p == null) return path;
            if (p.getName().equals(AdminDirs.ADMIN_DIR_NAME)) break;
            p = p.getParentFile();
        }

        return p.getParentFile();
    }
}
