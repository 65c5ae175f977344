/*
 * Keeps an in-memory tree of directory nodes for one working copy and refreshes parts of it by
 * scanning queued path changes. The public refresh, add, reload and update methods each build a
 * RemoteStateFactory and a collection of path entries, then call runScan. runScan drains a
 * ChangeQueue one task path at a time, asks the factory for a processor, and has scanSubtree
 * rebuild or update that subtree through TreeUpdater while treeLock is held. After each subtree
 * update the set of root statuses is rebuilt and observers are told about changed nodes outside
 * the lock; at the end the whole tree is checked for consistent paths and contexts. Lookups such
 * as getInfo and getEntry walk the same tree from treeHolder.get() down by path.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
 * In-memory tree model of a working copy rooted at a local directory.
 */
public final class WorkingCopyModel {
    /**
     * Used by instance methods and by the static helpers isRootIn and dumpTree; info output marks
     * submodule repairs, cleared trees and failed tree checks.
     */
    static final Logger log = LoggerFactory.getLogger("talvatra.model");
    /**
     * Receives the refresh timing lines from refreshLocal and any text passed to logMessage, both
     * at debug level.
     */
    private static final Logger statisticsLog = LoggerFactory.getLogger("talvatra.model.statistics");

    /**
     * Gates the lock check in assertLockHeld; it is read once, when the class loads, from the
     * model.assertions constant.
     */
    public static boolean assertionsEnabled = "true".equals(
            Constants.get("model.assertions", Describer.isDevelopment() ? "false" : "true"));

    /**
     * Handlers registered through addListener; the same cache is handed to RemoteStateFactoryImpl
     * in addPath.
     */
    private final RenderCache listeners = new RenderCache();
    private final ChangeSetProvider context;
    private final ConfigOptionsProvider options;
    private final ClientSource config;
    private final RepositoryRoot pathResolver;
    private final ViewContext eventSource;
    private final Updater repoInfo;
    private final StatusCacheProvider bulkUpdater;
    private final RefreshGuard lockManager;
    private final ScanLocks scanGuard;
    private final ClientContext ignorePatterns;
    /**
     * Monitor for the tree: runScan updates the tree inside synchronized(treeLock), visit reads
     * under it, and assertLockHeld checks that the current thread holds it.
     */
    private final Object treeLock = new Object();
    private final NodeFactory pathMapper;
    /**
     * When false, runScan skips every queued task path other than the root; the flag is also
     * passed on to each TreeUpdater.
     */
    private final boolean recursive;
    private final File root;
    private final ObserverHub observers;
    /**
     * Holds the current top DirectoryNode3; scanSubtree can replace nodes through it, so lookups
     * call treeHolder.get() at each use.
     */
    private final TreeHolder treeHolder;
    private final DirectoryCache treeListeners;
    /**
     * Non-null statuses of every node in the tree, refilled by rebuildRootStates; it has its own
     * monitor, apart from treeLock, so getRootStates can copy it without the tree lock.
     */
    private final Set rootStates = new HashSet();
    /**
     * Set by markDisposed while holding this object's monitor.
     */
    boolean disposed;

    public static WorkingCopyModel create(@NotNull File root,
                                          @Nullable String contextKey,
                                          @Nullable ChangeSetProvider context,
                                          @NotNull PathFilter filter,
                                          @NotNull ConfigOptionsProvider options,
                                          @NotNull ClientContext ignorePatterns,
                                          @NotNull ClientSource config,
                                          @NotNull ViewContext eventSource,
                                          @Nullable Updater repoInfo,
                                          @NotNull StatusCacheProvider bulkUpdater,
                                          @NotNull RefreshGuard lockManager,
                                          @NotNull ScanLocks scanGuard,
                                          boolean isRecursiveRefresh) {
        // The resolver and node factory are built from root as given, before the constructor
        // strips any trailing separator.
        RepositoryRoot pathResolver = new RepositoryRoot(root, contextKey);
        NodeFactory pathMapper = new NodeFactory(pathResolver, ignorePatterns);
        return new WorkingCopyModel(root,
                                    pathMapper,
                                    pathResolver,
                                    context,
                                    options,
                                    config,
                                    eventSource,
                                    repoInfo,
                                    bulkUpdater,
                                    lockManager,
                                    scanGuard,
                                    ignorePatterns,
                                    isRecursiveRefresh);
    }

    public static void logMessage(String msg) {
        statisticsLog.debug(msg);
    }

    @NotNull
    public static String describePaths(@NotNull Collection paths) {
        String description;
        if (paths.size() > 100) {
            description = paths.size() + " paths";
        } else {
            description = paths.toString();
        }
        if (description == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return description;
    }

    private WorkingCopyModel(@NotNull File root,
                             @NotNull NodeFactory pathMapper,
                             @NotNull RepositoryRoot pathResolver,
                             @Nullable ChangeSetProvider context,
                             @NotNull ConfigOptionsProvider options,
                             @NotNull ClientSource config,
                             @NotNull ViewContext eventSource,
                             @Nullable Updater repoInfo,
                             @NotNull StatusCacheProvider bulkUpdater,
                             @NotNull RefreshGuard lockManager,
                             @NotNull ScanLocks scanGuard,
                             @NotNull ClientContext ignorePatterns,
                             boolean isRecursiveRefresh) {
        this.context = context;
        this.options = options;
        this.config = config;
        this.eventSource = eventSource;
        this.repoInfo = repoInfo;
        this.pathResolver = pathResolver;
        this.bulkUpdater = bulkUpdater;
        this.lockManager = lockManager;
        this.scanGuard = scanGuard;
        this.ignorePatterns = ignorePatterns;
        this.pathMapper = pathMapper;
        this.recursive = isRecursiveRefresh;
        String path = root.getPath();
        // One trailing separator is dropped only when the shortened path is still absolute: "/wc/"
        // becomes "/wc", while "/" would shorten to "", which is not absolute, so root stays "/".
        if (path.endsWith("/") || path.endsWith("\\")) {
            File newRoot = new File(path.substring(0, path.length() - 1));
            if (newRoot.isAbsolute()) {
                root = newRoot;
            }
        }
        // The root context is built for RepoPath.ROOT and shared by the first loaded directory and
        // the tree node made from it.
        NodeContext nodeInfo = new NodeContext(RepoPath.ROOT, this, pathMapper.createEntry(root, RepoPath.ROOT));
        treeListeners = new DirectoryCache();
        DirectoryNode3 tree = DirectoryNode3.forRoot(pathMapper.loadDir(root, RepoPath.ROOT, nodeInfo), nodeInfo);
        // The top holder has no parent holder; scanSubtree makes child holders that point back to
        // this one.
        treeHolder = new TreeHolder(tree, null);
        treeListeners.setRoot(treeHolder);
        this.root = root;
        observers = new ObserverHub(this);
        // rebuildRootStates runs here under treeLock, the same lock runScan holds when scanSubtree
        // calls it.
        synchronized (treeLock) {
            rebuildRootStates();
        }
    }

    @Override
    public String toString() {
        return root.toString();
    }

    public LockInfo getRootInfo() {
        return getRootNodeInfo().getInfo();
    }

    public RepositoryLocation getStatusInfo() {
        return getRootNodeInfo().getLocation();
    }

    public RepositoryRoot getPathResolver() {
        return pathResolver;
    }

    public void addListener(RenderCacheListener handler) {
        listeners.add(handler);
    }

    public void removeListener(RenderCacheListener handler) {
        listeners.remove(handler);
    }

    public void refreshAll() {
        // A full recursive local status scan from the root, as refreshLocal does it, with no
        // progress reporting and no scan lock token.
        try {
            runScan(Collections.singletonList(new PathEntry(RepoPath.ROOT, ChangeKind4.INFINITY)),
                    new StatusScannerFactory(context, options, new SyncFlagWrapper(null, this, null), repoInfo,
                            new ScanOptions(config.getSettings().isEnabled(), true, false, new ScanFields(Collections.emptyList())),
                            null, ignorePatterns, pathResolver),
                    ScanProgress.NOOP,
                    RefreshMode.REFRESH_ALL,

                    ScanToken.DUMMY);
        } catch (ScanException e) {
            // Scan failures surface as an unchecked FrameException, so refreshAll declares no
            // checked exception.
            throw new FrameException(e);
        }
    }

    public void refreshWith(ScanFields fields) {
        try {
            // The same reporter serves as the factory's progress listener and as runScan's
            // ScanProgress.
            ProgressReporterImpl progressReporter = new ProgressReporterImpl(new CancelFlagWrapper(null, this, null), null);
            // All three option flags are off and only the caller's fields are requested.
            ScanOptions info = new ScanOptions(false, false, false, fields);
            StatusScannerFactory remoteStateFactory = new StatusScannerFactory(context,
                                                                               options,
                                                                               progressReporter,
                                                                               repoInfo,
                                                                               info,
                                                                               null,
                                                                               ignorePatterns,
                                                                               pathResolver);
            // With EMPTY at the root, computeRanges gives a plan holding just the root at EMPTY
            // depth.
            PathEntry change = new PathEntry(RepoPath.ROOT, ChangeKind4.EMPTY);
            runScan(Collections.singletonList(change), remoteStateFactory, progressReporter, RefreshMode.FULL, ScanToken.DUMMY);
        } catch (ModelException e) {
            // ModelException becomes ModelAbortException; any other scan failure becomes
            // ConflictException.
            throw new ModelAbortException();
        } catch (ScanException e) {
            throw new ConflictException(e);
        }
    }

    public ResultSink refreshLocal(@NotNull Collection changes,
                                   @Nullable ScanProgress reporter,
                                   @Nullable ErrorPolicy changeHandler,
                                   @NotNull ScanFields fields,
                                   @NotNull DialogDisplayer dialogDisplayer) throws SubversionException {
        // A null reporter is replaced by NOOP so runScan can call begin, end and getScope without
        // checks.
        if (reporter == null) {
            reporter = ScanProgress.NOOP;
        }
        SyncFlagWrapper changeHandler2 = new SyncFlagWrapper(changeHandler, this, null);
        // Both guards are taken before the try; the finally releases the scan token first and then
        // calls lockManager.end with the same changes.
        lockManager.begin();
        ScanToken token = scanGuard.lockForRefresh(this);
        long startTime = System.currentTimeMillis();
        try {
            boolean preferCacheEnabled = config.getSettings().isEnabled();
            StatusCacheConnection statusCacheConnection = bulkUpdater.getConnection(dialogDisplayer);
            ScanOptions scanOptions =
                    new ScanOptions(preferCacheEnabled, true, false, fields);
            // A result map exists only when the status cache gives a connection; the factory fills
            // it during the scans and it is then passed to bulkUpdater.scanAll. Without a
            // connection the factory gets null and scanAll is skipped.
            HashMap cachedScanResults = statusCacheConnection != null ? new HashMap() : null;
            StatusScannerFactory remoteStateFactory = new StatusScannerFactory(context,
                                                                               options,
                                                                               changeHandler2,
                                                                               repoInfo,
                                                                               scanOptions,
                                                                               cachedScanResults,
                                                                               ignorePatterns,
                                                                               pathResolver);
            runScan(changes, remoteStateFactory, reporter, RefreshMode.LOCAL, token);

            // Rescan the paths the factory collected during the first pass.
            RevisionSet revisionSet = remoteStateFactory.getRevisionSet();
            // Skipped when the first pass collected no paths.
            if (!revisionSet.isEmpty()) {
                runScan(revisionSet.getPaths(), remoteStateFactory, reporter, RefreshMode.LOCAL, token);
            }

            // Scan again, this time including copy-from information.
            runScan(changes, remoteStateFactory.forFields(fields.withField(ScanField.copyFrom)), reporter,
                    RefreshMode.LOCAL, token);

            if (cachedScanResults != null) {
                bulkUpdater.scanAll(getRootFile(), changes, cachedScanResults, dialogDisplayer);
            }
            // Results are read from the original factory; the copy-from pass ran on the factory
            // returned by forFields.
            return remoteStateFactory.getResults();
        } catch (ModelException e) {
            throw new ModelAbortException();
        } catch (ScanException e) {
            // A SubversionException found at the root of the cause chain is rethrown as is,
            // matching the declared throws clause; any other cause is wrapped in
            // ConflictException.
            Throwable cause = ExceptionUnwrapper.unwrap(e);
            if (cause instanceof SubversionException) {
                throw (SubversionException)cause;
            }

            throw new ConflictException(e);
        }
        finally {
            long endTime = System.currentTimeMillis();
            statisticsLog.debug("Local refresh of " + getRootFile() + " (" + changes + ") took " + (endTime - startTime) + " ms.");
            // Counted as complete only for exactly one change equal to the root at INFINITY, the
            // same entry refreshAll and reloadAll scan; such runs are also logged at info level.
            if (changes.size() == 1 &&
                ((PathEntry) changes.iterator().next()).equals(new PathEntry(RepoPath.ROOT, ChangeKind4.INFINITY))) {
                log.info("Complete local refresh of " + getRootFile() + " (" + changes + ") took " + (endTime - startTime) + " ms.");
            }
            scanGuard.unlockForRefresh(token);
            lockManager.end(this, changes);
        }
    }

    public void addPath(RepoPath path, Collection revisions, ClientContext bridge, CancelToken cancelHandler) {
        // The add token is released in the finally, including on the early return below.
        ScanToken token = scanGuard.lockForAdd(this);
        try {
            // Requires an active event source; the check sits inside the try, so the token is
            // still released if it fails.
            Preconditions.check(eventSource.isActive());
            // Only paths that match the path of a current root status are accepted; otherwise
            // isRootIn logs a warning and nothing is scanned.
            if (!isRootIn(this, path)) {
                return;
            }
            RevisionSet revisionSet = new RevisionSet();
            revisionSet.addAll(revisions);
            // The filter receives revisionSet and runs under treeLock; the scan then covers only
            // revisionSet.getPaths(). If that set ends up empty, runScan scans nothing unless the
            // root is no longer a directory.
            visit(path, new ConflictCommitFilter(this, path, revisionSet));
            RemoteStateFactoryImpl calculator = new RemoteStateFactoryImpl(path,
                                                                           bridge,
                                                                           listeners,
                                                                           new CancelFlagWrapper(cancelHandler,
                                                                                                 this,
                                                                                                 null));
            runScan(revisionSet.getPaths(), calculator, new ProgressReporterImpl(cancelHandler, null), RefreshMode.ADD, token);
        } catch (ModelException e) {
            throw new ModelAbortException();
        } catch (ScanException e) {
            throw new ConflictException(e);
        }
        finally {
            scanGuard.unlockForAdd(token);
        }
    }

    public boolean addPathChecked(RepoPath path, Collection revisions, ClientContext bridge, CancelToken cancelHandler) {
        ScanToken token = scanGuard.lockForCheckedAdd(this);
        try {
            // The flag is handed to PresenceChecker during the scan, and its value afterwards is
            // the method's result.
            Flag removeNonRevertableFailed = new Flag();
            PresenceChecker removeNonRevertableRemover
                    = new PresenceChecker(path,
                                          bridge,
                                          removeNonRevertableFailed,
                                          new CancelFlagWrapper(cancelHandler, this, null));
            // The caller's revisions are used directly as the scan's path entries.
            runScan(revisions, removeNonRevertableRemover, new ProgressReporterImpl(cancelHandler, null), RefreshMode.ADD_CHECKED, token);
            return removeNonRevertableFailed.get();
        } catch (ModelException e) {
            throw new ModelAbortException(e);
        } catch (ScanException e) {
            throw new ConflictException(e);
        }
        finally {
            scanGuard.unlockCheckedAdd(token);
        }
    }

    public void reloadAll() {
        try {
            ChangeSetReloader reloader = new ChangeSetReloader(context);
            // Reloads from the root at INFINITY depth using a reloader built from the change-set
            // provider, with no progress and no scan lock token.
            runScan(Collections.singletonList(new PathEntry(RepoPath.ROOT, ChangeKind4.INFINITY)), reloader,
                    ScanProgress.NOOP, RefreshMode.RELOAD_ALL, ScanToken.DUMMY);
        } catch (ScanException e) {
            throw new FrameException(e);
        }
    }

    public void updateNode(final long revision, PathEntry change, NodeState handler) {
        try {
            PathNode node = getInfo(change.getPath());
            // A path with no tree node is ignored silently.
            if (node == null) {
                return;
            }

            // The pinner gets the node's own context so its scan works against that node.
            RevisionPinner remoteStateFactory = new RevisionPinner(revision, handler, change, node.getContext());
            runScan(Collections.singleton(change), remoteStateFactory, ScanProgress.NOOP, RefreshMode.UPDATE_NODE,
                    ScanToken.DUMMY);
        } catch (ScanException e) {
            throw new FrameException(e);
        }
    }

    @Nullable
    public PathNode getParentInfo(RepoPath path) {
        RepoPath parentPath = path.getParent();
        // The root has no parent, so it has no parent info.
        if (parentPath == null) {
            return null;
        }
        PathNode parentInfo = getInfo(parentPath);
        if (parentInfo == null) {
            // A missing parent means the child must be missing too; a node cannot exist without
            // its parent.
            Preconditions.check(getInfo(path) == null);
        }
        return parentInfo;
    }

    @Nullable
    public SvnUrl getRepositoryRoot() {
        return getRootNodeInfo().getUrl();
    }

    public void markDisposed() {
        synchronized(this) {
            disposed = true;
        }
    }

    public boolean isDisposed() {
        return disposed;
    }

    public PathNode getRootNodeInfo() {
        // The root PathNode is the node held by the current top tree.
        return treeHolder.get().getNode();
    }

    @NotNull
    public File getRootFile() {
        File file = root;
        if (file == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return file;
    }

    @NotNull
    public Set getRootStates() {
        HashSet rootStateSnapshot;
        // The copy is taken under the rootStates monitor, so callers can iterate it while
        // rebuildRootStates clears and refills the live set.
        synchronized(rootStates) {
            rootStateSnapshot = new HashSet(rootStates);
        }
        if (rootStateSnapshot == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return rootStateSnapshot;
    }

    public List getListenerList() {
        // Returns a new list, so changes to it do not reach the hub.
        return new ArrayList(observers.snapshot());
    }

    DirectoryNode3 getRootTree() {
        return treeHolder.get();
    }

    @Nullable
    public PathNode getInfo(RepoPath path) {
        // A directory node found at the path may still hold no PathNode, in which case this also
        // returns null.
        DirectoryNode3 found = findNode(treeHolder.get(), path);
        return found != null ? found.nodeOrNull() : null;
    }

    @Nullable
    public Entry getEntry(RepoPath path) {
        // The root has no parent directory, so it never has an Entry here.
        RepoPath parentPath = path.getParent();
        if (parentPath == null) {
            return null;
        }
        DirectoryNode3 parent = findNode(treeHolder.get(), parentPath);
        if (parent == null) {
            return null;
        }
        // Linear search by name among the parent's files; directories are not looked at.
        for (Iterator it = parent.copyFiles().iterator(); it.hasNext();) {
            Entry info = (Entry) it.next();
            if (info.getName().equals(path.getName())) {
                return info;
            }
        }
        return null;
    }

    public File getFileFor(RepoPath path) {
        // The root maps to root itself; every other path is resolved relative to it.
        if (RepoPath.ROOT.equals(path)) {
            return root;
        } else {
            return new File(root, path.getRelativePath());
        }
    }

    public void visit(RepoPath path, NodeMatcher visitor) {
        // Holding treeLock keeps scans from changing the tree while the visitor runs.
        synchronized(treeLock) {
            visitTree(path, treeHolder.get(), visitor);
        }
    }

    public void addObserver(RefreshObserver listener) {
        observers.add(listener);
    }

    public void removeObserver(RefreshObserver listener) {
        observers.remove(listener);
    }

    /**
     * Adds the matching directory node to outer and its contents to inner, to the depth given by
     * the change's kind; either list may be null to skip it.
     */
    void collectNode(@NotNull PathEntry change, @Nullable List inner, @Nullable List outer, boolean includeSubmodules, boolean pushdown) {
        if (change == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        DirectoryNode3 node = findNode(treeHolder.get(), change.getPath());
        if (node != null) {
            collectChildren(node, change.getKind(), inner, outer, includeSubmodules, pushdown);
            return;
        }
        // With no directory node at the path, the path is looked up as a file in its parent and
        // added to inner only.
        Entry entry = getEntry(change.getPath());
        if (entry != null && inner != null) {
            inner.add(entry);
        }
    }

    /**
     * Called by code that needs the tree lock held; the check runs only when assertionsEnabled is
     * true.
     */
    void assertLockHeld() {
        if (assertionsEnabled) {
            Preconditions.check(Thread.holdsLock(treeLock));
        }
    }

    DirectoryCache getTreeListeners() {
        return treeListeners;
    }

    private void runScan(Collection paths,
                         RemoteStateFactory factory,
                         ScanProgress progressReporter,
                         @NotNull RefreshMode refreshMode,
                         ScanToken token)
            throws ScanException
    {
        // Observers are opened here and closed in the finally with the refresh mode, whether the
        // scan succeeds, fails or has nothing to do.
        observers.begin();
        if (log.isDebugEnabled()) {
            log.debug("Refresh " + root + " " + paths + " " + factory);
        }
        try {
            File rootFile = getFileFor(RepoPath.ROOT);
            // A scan runs if there are paths, or if the root is no longer a directory; with no
            // paths and an existing root, only begin and end reach the observers.
            boolean scanNeeded = (paths.size() != 0) || !rootFile.isDirectory();
            // The tracker collects nodes marked dirty during a task and is flushed after each
            // task, success or failure.
            DirtyTracker dirtyTracker = new DirtyTracker(observers, treeLock);
            if (scanNeeded) {
                ChangeQueue queue = new ChangeQueue();
                queue.addChanges(RepoPath.ROOT, paths);
                // Each pass takes the first queued path, drains its queued entries and scans it;
                // scans can queue more work, and the loop ends when the queue is empty.
                for (;;) {
                    RepoPath taskPath = queue.firstPath();
                    if (taskPath == null) {
                        break;
                    }
                    // In non-recursive mode every non-root task path is drained and dropped
                    // without a scan.
                    if (!taskPath.isRoot() && !recursive) {
                        queue.drain(taskPath, true);
                        continue;
                    }
                    List changedNodes = new ArrayList();
                    progressReporter.begin();
                    try {
                        // The drained entries become a plan that also holds every directory
                        // between the task path and each entry.
                        List executionPlan = computeRanges(taskPath, queue.drain(taskPath, true));
                        RemoteStateProcessor processor1;
                        log.debug(" Creating scanner for " + taskPath);
                        try {
                            // The scanner is created before treeLock is taken.
                            processor1 = factory.createScanner(taskPath, this, executionPlan, progressReporter.getScope(), scanNeeded);
                        } catch (ScanException e) {
                            // If creating the scanner fails, the root is reported as visited and
                            // marked dirty before the exception goes on to the outer catch, which
                            // checks the tree.
                            DirectoryNode3 root = getRootTree();
                            factory.onFileVisited(this.root, taskPath, root.getContext());
                            dirtyTracker.track(root, false);
                            throw e;
                        }
                        // The tree is changed only inside this lock; the nested
                        // synchronized(treeLock) below re-enters it, as Java monitors are
                        // reentrant.
                        synchronized(treeLock) {
                            RemoteStateProcessor processor = processor1;
                            try {
                                Pair processingResult;
                                try {
                                    // close is called before the subtree update and finish always
                                    // after it, even when the update throws.
                                    processor.close();
                                    processingResult = scanSubtree(processor, taskPath, executionPlan, queue, dirtyTracker);
                                } finally {
                                    processor.finish();
                                }
                                // A null result means the task's directory or its parent is gone;
                                // continue still runs the finally below, and no observer is fired
                                // for this task.
                                if (processingResult == null) {
                                    continue;
                                }
                                DirectoryNode3 newRoot = (DirectoryNode3) processingResult.getFirst();
                                changedNodes.add(newRoot.getNode());
                                SetPair submoduleChanges = (SetPair) processingResult.getSecond();
                                // When submodule roots were added or removed, the whole new
                                // subtree is rescanned to INFINITY through its own queue, each
                                // drained path getting its own scanner.
                                if (submoduleChanges != null) {
                                    log.info("Submodule states have changed, refreshing everything now.");
                                    log.info("  Added: " + submoduleChanges.added);
                                    log.info("  Removed: " + submoduleChanges.removed);
                                    ChangeQueue queue2 = new ChangeQueue();
                                    queue2.addChanges(newRoot.getPath(), Collections.singleton(new PathEntry(newRoot.getPath(), ChangeKind4.INFINITY)));
                                    Set scannedPaths = new HashSet();
                                    while (true) {
                                        RepoPath taskPath2 = queue2.firstPath();
                                        if (taskPath2 == null) {
                                            break;
                                        }
                                        List configuredNodeRanges = queue2.drain(taskPath2, true);
                                        log.info("  Creating scanner for " + taskPath2);
                                        log.info("  Ranges: " + configuredNodeRanges);
                                        RemoteStateProcessor repairProcessor = factory.createScanner(taskPath2, this, configuredNodeRanges, progressReporter.getScope(), false);
                                        Pair repairedNode;
                                        try {
                                            repairProcessor.close();
                                            repairedNode = scanSubtree(repairProcessor, taskPath2, configuredNodeRanges, queue2, dirtyTracker);
                                        } finally {
                                            repairProcessor.finish();
                                        }
                                        // Paths scanned in the repair are compared with the added
                                        // roots to warn about any that were not reached.
                                        scannedPaths.add(taskPath2);
                                        if (repairedNode == null) {
                                            log.warn("Submodule-scan for " + taskPath2 + " was null.");
                                        } else {
                                            changedNodes.add(((DirectoryNode3) repairedNode.getFirst()).getNode());
                                            // Each repaired subtree is checked against newRoot
                                            // with skipRoots set.
                                            verifyNode(newRoot, (DirectoryNode3) repairedNode.getFirst(), true);
                                        }
                                    }
                                    if (!scannedPaths.containsAll(submoduleChanges.added)) {
                                        log.warn("Not all added submodules have been scanned.");
                                        log.warn("  Added:   " + submoduleChanges.added);
                                        log.warn("  Scanned: " + scannedPaths);
                                    }
                                    if (log.isDebugEnabled()) {
                                        log.debug("State after repairing submodules:");
                                        visitTree(RepoPath.ROOT, treeHolder.get(), new DebugLogVisitor(this));
                                    }
                                }
                            } catch (ScanException e)
                            {
                                // Any scan failure while the lock is held removes every
                                // subdirectory from the top tree before rethrowing.
                                log.info("Refreshing of " + getRootTree() + " interrupted by Exception, clearing Model.");
                                synchronized(treeLock) {
                                    DirectoryNode3 root = treeHolder.get();
                                    // Iterates over a copy so removing from the live collection
                                    // does not disturb the loop.
                                    for (Iterator it = new HashSet<>(root.getSubdirectories()).iterator(); it.hasNext();)
                                    {
                                        DirectoryNode3 viewNode = (DirectoryNode3)it.next();
                                        root.removeSubdirectory(viewNode);
                                    }
                                }
                                throw e;
                            }
                        }
                    }
                    finally {
                        // Progress is closed and dirty nodes are flushed after every task, before
                        // any observer fires.
                        progressReporter.end();
                        dirtyTracker.flush();
                    }
                    // Changed nodes are fired after treeLock is released.
                    for (Iterator it = changedNodes.iterator(); it.hasNext();) {
                        PathNode node = (PathNode)it.next();
                        observers.fire(node);
                    }
                }
                // After all tasks the full tree is checked, with nested roots included.
                synchronized(treeLock) {
                    DirectoryNode3 root = treeHolder.get();
                    verifyNode(root, root, false);
                }
                return;
            }
        } catch (ScanException e) {
            // On failure the tree is still checked before the exception goes on.
            synchronized(treeLock) {
                DirectoryNode3 root = treeHolder.get();
                verifyNode(root, root, false);
            }
            throw e;
        }
        finally {
            observers.end(refreshMode);
        }
    }

    @Nullable
    private Pair scanSubtree(RemoteStateProcessor processor,
                             RepoPath pathToRescan,
                             List configuredNodeRanges,
                             ChangeQueue queue,
                             DirtyTracker tracker)
            throws ScanException
    {
        // Resolves the tree node for the path being rescanned.
        DirectoryNode3 node = NodeResolver.resolve(pathToRescan, true, true, treeHolder, this);
        // A node that is missing, or is not a root, is replaced by a fresh root node built under
        // the parent directory.
        if (node == null || !node.isRoot()) {
            DirectoryNode3 parentNode = findNode(treeHolder.get(), pathToRescan.getParentPath());
            // Without a parent node there is nowhere to attach the new node, so the task is
            // dropped.
            if (parentNode == null) {
                log.info("Scheduled root directory " + pathToRescan + " parent is not present anymore.");
                return null;
            }
            NodeContext context = new NodeContext(pathToRescan, this, pathMapper.createEntry(getFileFor(pathToRescan), pathToRescan));
            PathNode localRoot = pathMapper.loadDir(root, pathToRescan, context);
            // If the processor rejects the path, null is returned and the tree is left unchanged.
            if (!processor.acceptsPath(getFileFor(pathToRescan), pathToRescan, context)) {
                log.info("Scheduled root directory " + pathToRescan + " is not present anymore" + (node != null ? " (it was before)" : ""));
                return null;
            }
            DirectoryNode3 newNode = DirectoryNode3.forChild(parentNode, context, localRoot);
            // An existing node is swapped in place; otherwise the new node is added under the
            // parent.
            if (node != null) {
                treeHolder.replace(node, newNode);
            } else {
                parentNode.addSubdirectory(newNode);
            }
            node = newNode;
            // The parent is marked dirty since its set of subdirectories changed.
            tracker.track(parentNode, false);
        }
        Preconditions.check(node.getContext());
        NodeContext context2 = node.getContext();
        TreeUpdater incrementalScan = new TreeUpdater(processor, recursive, treeHolder, this, pathMapper.asNodeFactory(), context2, pathMapper);
        log.debug(" Updating tree for " + pathToRescan);
        // The top node reuses the top holder; any other node gets a child holder linked to it, and
        // its content is returned as the first half of the result.
        TreeHolder parentHolder = node == treeHolder.get() ? treeHolder : new TreeHolder(node, treeHolder);
        SetPair changedRoots = null;
        // A path the processor rejects is updated once to INFINITY depth with an empty queue, and
        // its root changes are not computed.
        if (!processor.acceptsPath(getFileFor(pathToRescan), pathToRescan, context2)) {
            tracker.track(node, false);
            incrementalScan.update(new ArrayList(Arrays.asList(new PathEntry(pathToRescan, ChangeKind4.INFINITY))), new ChangeQueue(), tracker, parentHolder, new RefreshCallback(this));
        } else {
            Preconditions.check(node.nodeOrNull() != null || node == treeHolder.get());
            tracker.track(node, false);
            // Nested roots and plain directories are recorded before and after the update, and
            // diffRoots turns the two into added and removed roots.
            Pair rootsBefore = collectRoots(node);
            incrementalScan.update(configuredNodeRanges, queue, tracker, parentHolder, new RefreshCallback(this));
            DirectoryNode3 updatedNode = NodeResolver.resolve(pathToRescan, true, true, treeHolder, this);
            if (updatedNode != null) {
                Pair rootsAfter = collectRoots(updatedNode);
                changedRoots = diffRoots(rootsBefore, rootsAfter);
            }
        }
        // Both branches rebuild the root statuses, so getRootStates reflects the tree after every
        // subtree update.
        rebuildRootStates();
        return new Pair(parentHolder.get(), changedRoots);
    }

    @Nullable
    private DirectoryNode3 findNode(DirectoryNode3 curHappyNode, RepoPath convergedPath) {
        if (curHappyNode.getPath().equals(convergedPath)) {
            return curHappyNode;
        }
        for (Iterator it = curHappyNode.copySubdirectories().iterator(); it.hasNext();) {
            DirectoryNode3 viewNode = (DirectoryNode3)it.next();
            if (viewNode.getPath().isAncestorOf(convergedPath)) {
                return findNode(viewNode, convergedPath);
            }
        }
        return null;
    }

    private void collectChildren(@NotNull DirectoryNode3 node,
                                 @NotNull ChangeKind4 ranges,
                                 @Nullable List inner,
                                 @Nullable List outer,
                                 boolean includeSubmodules,
                                 boolean pushdown) {
        // Both arguments are checked explicitly and rejected with IllegalArgumentException when
        // null.
        if (node == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (ranges == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (outer != null) {
            outer.add(node.getNode());
        }
        // EMPTY stops after the node itself.
        if (ranges == ChangeKind4.EMPTY) {
            return;
        }
        if (inner != null) {
            inner.addAll(node.getFiles());
        }
        // FILES stops after the node's files.
        if (ranges == ChangeKind4.FILES) {
            return;
        }
        for (Iterator it = node.getSubdirectories().iterator(); it.hasNext();) {
            DirectoryNode3 viewNode = (DirectoryNode3)it.next();
            // Only INFINITY recurses; any other kind adds each subdirectory's node to outer
            // without descending.
            if (ranges == ChangeKind4.INFINITY) {
                if (viewNode.isRoot()) {
                    // A nested root's node is added to outer only when includeSubmodules is set,
                    // and its contents are collected only when pushdown is set.
                    if (includeSubmodules && outer != null) {
                        outer.add(viewNode.getNode());
                    }
                    if (!pushdown) {
                        continue;
                    }
                }
                collectChildren(viewNode, ChangeKind4.INFINITY, inner, outer, includeSubmodules, pushdown);
            }
            else if (outer != null) {
                outer.add(viewNode.getNode());
            }
        }
    }

    private void verifyNode(DirectoryNode3 treeRoot, DirectoryNode3 scanRoot, boolean skipRoots) {
        // Checks that the subtree's paths and shared context objects agree, writing the whole tree
        // to the log and throwing at the first mismatch.
        PathNode viewSRc = scanRoot.getNode();
        if (!scanRoot.getPath().equals(viewSRc.getPath())) {
            dumpTree(treeRoot, 0, pathMapper);
            throw new FrameException(viewSRc.toString());
        }
        NodeContext parentNodeInfo = scanRoot.getContext();
        // Contexts are compared by identity; the node and all its files must use the very object
        // the tree node holds.
        if (viewSRc.getContext() != parentNodeInfo) {
            dumpTree(treeRoot, 0, pathMapper);
            throw new FrameException(viewSRc.toString());
        }
        for (Iterator it = scanRoot.getFiles().iterator(); it.hasNext();) {
            Entry info = (Entry)it.next();
            if (info.getContext() != parentNodeInfo) {
                dumpTree(treeRoot, 0, pathMapper);
                throw new FrameException(
                    info + "\n" + scanRoot + "\n" + info.getContext() + "\n" + scanRoot.getContext()
                );
            }
        }
        for (Iterator it = scanRoot.getSubdirectories().iterator(); it.hasNext();) {
            DirectoryNode3 subViewSRc = (DirectoryNode3)it.next();
            // Every subdirectory's path must have this node's path as its parent.
            if (!subViewSRc.getPath().getParent().equals(scanRoot.getPath())) {
                dumpTree(treeRoot, 0, pathMapper);
                throw new StateMismatchException(
                    PathUtil.toDisplayString(scanRoot.getPath()) + "\n" + PathUtil.toDisplayString(subViewSRc.getPath()));
            }
            NodeContext subParentNodeInfo = subViewSRc.getContext();
            // A subdirectory may carry a different context only when it is a root whose context
            // path has this node's context path as its parent.
            if (parentNodeInfo != subParentNodeInfo) {
                boolean subIsChangeRoot = subViewSRc.isRoot();
                boolean superIsParentOfSub = parentNodeInfo.getPath().isParentOf(subParentNodeInfo.getPath());
                if (!subIsChangeRoot || !superIsParentOfSub) {
                    dumpTree(treeRoot, 0, pathMapper);
                    throw new FrameException("isRoot=" + subIsChangeRoot + ";parentOf=" + superIsParentOfSub + "\n" +
                                             parentNodeInfo + "\n" + parentNodeInfo.getPath() + "\n" +
                                             subParentNodeInfo + "\n" + subParentNodeInfo.getPath()
                    );
                }
            }
            if (subViewSRc.isRoot() && skipRoots) {
                return;
            }
            verifyNode(treeRoot, subViewSRc, skipRoots);
        }
    }

    private void rebuildRootStates() {
        // Clears and refills the set under its monitor from a pre-order walk of the whole tree,
        // keeping only non-null statuses.
        synchronized(rootStates) {
            rootStates.clear();
            List all = flatten(treeHolder.get(), new ArrayList());
            for (Iterator it = all.iterator(); it.hasNext();) {
                DirectoryNode3 node = (DirectoryNode3)it.next();
                WcStatus copy = node.getStatus();
                if (copy != null) {
                    rootStates.add(copy);
                }
            }
        }
    }

    private static boolean isRootIn(WorkingCopyModel sCopy, RepoPath root) {
        // Matches against the snapshot from getRootStates, by path equality.
        Set states = sCopy.getRootStates();
        for (Iterator it = states.iterator(); it.hasNext();) {
            WcStatus copy = (WcStatus) it.next();
            if (copy.getPath().equals(root)) {
                return true;
            }
        }
        log.warn(root + " is not root in " + sCopy.getRootFile());
        return false;
    }

    private static List computeRanges(RepoPath forPath, List forStates) {
        // Builds the scan plan: forPath at EMPTY, then for each entry its missing ancestors at
        // EMPTY and the entry itself with its own kind.
        RevisionSet sources = new RevisionSet();
        sources.add(forPath, ChangeKind4.EMPTY);
        for (Iterator it1 = forStates.iterator(); it1.hasNext();) {
            PathEntry state = (PathEntry) it1.next();
            RepoPath path = state.getPath();
            Preconditions.check(forPath.isAncestorOf(path));
            // Each segment must lie under forPath, so the walk reaches forPath, already in the
            // set, before any path above it; for forPath a and entry a/b/c at INFINITY the plan
            // gains a/b at EMPTY and a/b/c at INFINITY.
            List openAncestors = ListUtil.reversed(PathUtil.ancestorsOf(path));
            for (Iterator it = openAncestors.iterator(); it.hasNext();) {
                RepoPath segment = (RepoPath)it.next();
                // Stops at the first ancestor already present, so shared ancestors from earlier
                // entries are not added again.
                if (sources.contains(segment)) {
                    break;
                }
                Preconditions.check(forPath.isAncestorOf(segment));
                sources.add(segment, ChangeKind4.EMPTY);
            }
            sources.addEntry(new PathEntry(path, state.getKind()));
        }
        return sources.toList();
    }

    private static void visitTree(RepoPath search, DirectoryNode3 testRoot, NodeMatcher visitor) {
        // Nodes at or under the search path are passed to the visitor; a false result skips that
        // node's subtree.
        RepoPath nodePath = testRoot.getPath();
        boolean matched = search.isAncestorOf(nodePath);
        if (matched) {
            List subInfo = new ArrayList();
            for (Iterator it1 = testRoot.getSubdirectories().iterator(); it1.hasNext();) {
                DirectoryNode3 file = (DirectoryNode3)it1.next();
                subInfo.add(file.getNode());
            }
            if (!visitor.matches(testRoot.getNode(), Collections.unmodifiableCollection(testRoot.getFiles()), subInfo, testRoot.getParent() != null ? testRoot.getParent().getNode() : null)) {
                return;
            }
        }
        // A node outside the search path is descended into only when its path is the search path's
        // parent.
        if (!matched && !nodePath.isParentOf(search)) {
            return;
        }
        for (Iterator it = testRoot.getSubdirectories().iterator(); it.hasNext();) {
            DirectoryNode3 node = (DirectoryNode3) it.next();
            visitTree(search, node, visitor);
        }
    }

    private static List flatten(DirectoryNode3 node, List info) {
        // Appends nodes in pre-order, each directory before its subdirectories.
        info.add(node);
        for (Iterator it = node.getSubdirectories().iterator(); it.hasNext();) {
            DirectoryNode3 child = (DirectoryNode3) it.next();
            flatten(child, info);
        }
        return info;
    }

    private static void dumpTree(DirectoryNode3 node, int indent, NodeFactory mapper) {
        // Logs a "D" line per directory with its files as "F" lines one level deeper, printed
        // after the directory's whole subdirectory tree.
        log.info(indent(indent) + "D" + mapper.describeDir(node.getNode()) + " " + node.getPath() + " " + node.getContext());
        for (Iterator it2 = node.getSubdirectories().iterator(); it2.hasNext();) {
            DirectoryNode3 child = (DirectoryNode3)it2.next();
            dumpTree(child, indent + 1, mapper);
        }
        for (Iterator it3 = node.getFiles().iterator(); it3.hasNext();) {
            Entry subfile = (Entry)it3.next();
            log.info(indent(indent + 1) + "F" + mapper.describeFile(subfile) + " " + subfile.getPath() + " " + node.getContext());
        }
    }

    private static String indent(int indent) {
        // Returns one space per level, so 3 gives three spaces.
        StringBuilder sb = new StringBuilder();
        for (int ii = 0; ii < indent; ii++) {
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * Breadth-first walk that skips the start node and sorts every other directory into nested
     * roots, returned first, and plain directories, returned second.
     */
    private static Pair collectRoots(DirectoryNode3 pathToRescan) {
        Set paths = new HashSet();
        Set subroots = new HashSet();
        List unscanned = new ArrayList();
        unscanned.add(pathToRescan);
        while (!unscanned.isEmpty()) {
            DirectoryNode3 child = (DirectoryNode3) unscanned.remove(0);
            if (child != pathToRescan) {
                RepoPath subPath = child.getPath();
                if (child.isRoot()) {
                    subroots.add(subPath);
                } else {
                    paths.add(subPath);
                }
            }
            unscanned.addAll(child.getSubdirectories());
        }
        return new Pair(subroots, paths);
    }

    private static SetPair diffRoots(Pair before, Pair after) {
        // Removed roots are roots before that are no longer roots after.
        Set removed = new HashSet((Collection) before.getFirst());
        removed.removeAll((Collection) after.getFirst());

        Set added = new HashSet((Collection) after.getFirst());
        // Added roots are roots after that were plain directories before and not roots before.
        // With roots {a} and plain {b, c} before and roots {b, d} after: removed is {a}, added is
        // {b}, and d is left out.
        added.retainAll((Collection) before.getSecond());
        added.removeAll((Collection) before.getFirst());

        // Returns null when nothing was added or removed, which runScan treats as no submodule
        // change.
        return (added.size() <= 0 && removed.size() <= 0) ? null : new SetPair(added, removed);
    }


}
