package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Updates one (sub)tree of a working-copy model for changed paths: the processor assigns new states, then each directory's changes are collected bottom-up into the tree, and changes of nested roots are queued. */
final class TreeUpdater implements ChangeScanner, ChangeRecorder, NodeStore {
    private static final Logger log = LoggerFactory.getLogger("talvatra.model.update");

    /** Deepest paths first, so a directory is collected after all its subdirectories. */
    private static final Comparator DEEPEST_FIRST = (a, b) -> {
        // Deeper paths sort first, so "a/b/c" (3 segments) comes before "a/b" (2); equal depths
        // are ordered by their string, which keeps the order stable.
        int depth = ((RepoPath) b).getSegments().length - ((RepoPath) a).getSegments().length;
        return depth != 0 ? depth : ((RepoPath) a).asString().compareTo(((RepoPath) b).asString());
    };

    private final RemoteStateProcessor processor;
    private final boolean recursive;
    private final WorkingCopyModel model;
    private final NodeFactoryPort factory;
    private final NodeContext context;
    private final NodeFactory nodeFactory;

    private ChangeQueue queue;
    private DirtyTracker tracker;
    /** The directory nodes of the update by path, kept current as the processor stores new ones. */
    private Map nodes;

    TreeUpdater(@NotNull RemoteStateProcessor processor, boolean recursive, @NotNull TreeHolder treeHolder, @NotNull WorkingCopyModel model,
                @NotNull NodeFactoryPort factory, @NotNull NodeContext context, @NotNull NodeFactory nodeFactory) {
        this.processor = processor;
        this.recursive = recursive;
        this.model = model;
        this.factory = factory;
        this.context = context;
        this.nodeFactory = nodeFactory;
    }

    /**
     * Updates the tree of holder for the changes (PathEntry, model paths): assigns the states, then
     * collects and applies the changes of every directory in reach, deepest first, up to the root
     * of the holder. Changes below nested roots go to queue; changed directories to tracker. Stops
     * between the steps once callback is cancelled.
     */
    public void update(@NotNull List changes, @NotNull ChangeQueue queue, @NotNull DirtyTracker tracker, @NotNull TreeHolder holder,
                       @NotNull RefreshCallback callback) throws ScanException {
        this.queue = queue;
        this.tracker = tracker;
        DirectoryNode3 root = holder.get();
        RepoPath rootPath = root.getPath();
        // The root must belong to the context this updater was built with, because the nodes it
        // makes are created in that context.
        Preconditions.check(root.getContext() == context);

        RevisionSet request = new RevisionSet();
        List reach = new ArrayList();
        for (Iterator it = changes.iterator(); it.hasNext(); ) {
            PathEntry change = (PathEntry) it.next();
            // A null relative path means the change lies outside this root; such a change is only
            // logged and goes nowhere.
            RepoPath relative = change.getPath().relativeTo(rootPath);
            if (relative == null) {
                log.debug("  Skipping " + change + ", it is not below " + rootPath);
                continue;
            }
            // This is checked before the change joins the request, so a change under a nested root
            // is neither assigned here nor part of reach.
            DirectoryNode3 nested = nestedRootOf(root, relative);
            if (nested != null) {
                // A change inside a nested root (an external) is scanned with that working copy.
                queue.addChanges(nested.getPath(), Collections.singleton(change));
                continue;
            }
            // The processor gets the path relative to the root, while reach keeps the change as it
            // came, with its full path.
            request.add(new PathEntry(relative, change.getKind()));
            reach.add(change);
        }
        // When nothing is left for this working copy, or the scan was cancelled, the tree stays
        // untouched; changes already queued for nested roots stay queued.
        if (request.isEmpty() || callback.isCancelled()) {
            return;
        }

        // The snapshot must be taken before assignStates: saveDir replaces entries of this map
        // while the processor runs and needs the old nodes to carry their children over.
        nodes = snapshot(root, reach);
        NodeResolver resolver = new NodeResolver(holder, factory, this, model);
        EditDriver accessor = new EditDriver(resolver, nodeFactory);
        RevisionSet observed;
        try {
            observed = processor.assignStates(request, root.getNode(), accessor, this, scanLog(rootPath.toString()), this, context);
        } catch (RemoteStateException e) {
            throw new ScanException(e);
        }
        // Paths the processor reports beyond the request are rebased onto the root and join reach,
        // so their directories are collected as well.
        if (observed != null) {
            for (Iterator it = observed.getEntries().iterator(); it.hasNext(); ) {
                Object entry = it.next();
                if (entry instanceof PathEntry) {
                    reach.add(PathEntry.rebase((PathEntry) entry, rootPath));
                }
            }
        }
        if (callback.isCancelled()) {
            return;
        }

        Set directories = new HashSet();
        for (Iterator it = reach.iterator(); it.hasNext(); ) {
            PathEntry change = (PathEntry) it.next();
            // A path with no directory node (a file, or a directory not in the tree) falls back to
            // its parent. That parent is collected as a FILES change, so only it and its ancestors
            // are added.
            DirectoryNode3 node = resolver.findNode(change.getPath(), false, false);
            if (node == null) {
                // If the parent is missing too, node stays null and this change adds no directory.
                node = resolver.findNode(parentOf(change.getPath(), rootPath), false, false);
                change = new PathEntry(parentOf(change.getPath(), rootPath), ChangeKind4.FILES);
            }
            if (node != null) {
                collectDirectories(node, change.getKind(), root, directories);
            }
        }
        // Directories the edit driver touched are collected as well, and so are the directories
        // holding the files it touched.
        for (Iterator it = accessor.getDirPaths().iterator(); it.hasNext(); ) {
            addWithAncestors((RepoPath) it.next(), rootPath, directories);
        }
        for (Iterator it = accessor.getFilePaths().iterator(); it.hasNext(); ) {
            addWithAncestors(parentOf((RepoPath) it.next(), rootPath), rootPath, directories);
        }

        List ordered = new ArrayList(directories);
        // Deepest first, so a subdirectory that collect replaces is already in place when its
        // parent is collected.
        Collections.sort(ordered, DEEPEST_FIRST);
        for (Iterator it = ordered.iterator(); it.hasNext(); ) {
            // Cancelling here leaves the directories collected so far applied and skips
            // notifyState.
            if (callback.isCancelled()) {
                return;
            }
            DirectoryNode3 directory = resolver.findNode((RepoPath) it.next(), false, false);
            // Nested roots are skipped because their own scan covers them; only the holder's
            // current root passes. holder.get() is read each time because collect may have
            // replaced the root.
            if (directory != null && (directory == holder.get() || !directory.isRoot()) && directory.nodeOrNull() != null) {
                collect(directory, reach, accessor, holder);
            }
        }

        try {
            // The root is read again because collecting it may have put a new node into the
            // holder.
            processor.notifyState(holder.get().getNode());
        } catch (RemoteStateException e) {
            throw new ScanException(e);
        }
    }

    /** The nested root at or above the relative path below root, or null when the path lies in root's own working copy. */
    @Nullable
    private static DirectoryNode3 nestedRootOf(@NotNull DirectoryNode3 root, @NotNull RepoPath relative) {
        DirectoryNode3 node = root;
        String[] segments = relative.getSegments();
        // The walk ends at the first missing segment. An empty relative path, a change at the root
        // itself, finds no nested root.
        for (int i = 0; i < segments.length && node != null; i++) {
            node = node.findSubdirectory(segments[i]);
            if (node != null && node.isRoot()) {
                return node;
            }
        }
        return null;
    }

    /** The directories at or below the reached paths before the states are assigned, parents first. */
    @NotNull
    private Map snapshot(@NotNull DirectoryNode3 root, @NotNull List reach) {
        Map result = new LinkedHashMap();
        List pending = new ArrayList();
        pending.add(root);
        while (!pending.isEmpty()) {
            // Taking from the front makes this breadth-first, and the LinkedHashMap keeps that
            // order, so parents come before children.
            DirectoryNode3 node = (DirectoryNode3) pending.remove(0);
            result.put(node.getPath(), node);
            for (Iterator it = node.copySubdirectories().iterator(); it.hasNext(); ) {
                DirectoryNode3 child = (DirectoryNode3) it.next();
                // Nested roots and subdirectories outside reach are not taken into the snapshot.
                if (!child.isRoot() && isInReach(child.getPath(), reach, false)) {
                    pending.add(child);
                }
            }
        }
        return result;
    }

    /**
     * A directory whose state the processor stored anew is a fresh node without children: the files
     * and subdirectories of the node it replaced are carried over, so their states can be found
     * and stored anew in turn.
     */
    private static void carryOver(@NotNull DirectoryNode3 old, @NotNull DirectoryNode3 current) {
        for (Iterator files = old.copyFiles().iterator(); files.hasNext(); ) {
            Entry file = (Entry) files.next();
            // Entries the new node already has are kept; only names it lacks are carried over.
            if (current.findFile(file.getName()) == null) {
                current.addFile(file);
            }
        }
        for (Iterator dirs = old.copySubdirectories().iterator(); dirs.hasNext(); ) {
            DirectoryNode3 child = (DirectoryNode3) dirs.next();
            // A child is re-parented before it is added, so it no longer points at the replaced
            // node.
            if (current.findSubdirectory(child.name) == null) {
                child.setParent(current);
                current.addSubdirectory(child);
            }
        }
    }

    /**
     * Adds the paths of the directories the change reaches from node, with their ancestors up to
     * the root. Nested roots are not entered; below an INFINITY change they are queued for their own
     * scan when the model is recursive, and left as they are otherwise.
     */
    private void collectDirectories(@NotNull DirectoryNode3 node, @NotNull ChangeKind4 kind, @NotNull DirectoryNode3 root, @NotNull Set result) {
        addWithAncestors(node.getPath(), root.getPath(), result);
        // Any other kind adds only the node and its ancestors. IMMEDIATES adds the direct children
        // by path, and INFINITY descends into them.
        if (kind != ChangeKind4.IMMEDIATES && kind != ChangeKind4.INFINITY) {
            return;
        }
        for (Iterator it = node.copySubdirectories().iterator(); it.hasNext(); ) {
            DirectoryNode3 child = (DirectoryNode3) it.next();
            // A nested root is never collected here. Under INFINITY in a recursive model, and only
            // when it has a node that is not ignored, it is queued for a full scan of its own.
            if (child.isRoot()) {
                if (kind == ChangeKind4.INFINITY && recursive && child.nodeOrNull() != null && !processor.isIgnored(child.getNode())) {
                    queue.addChanges(child.getPath(), Collections.singleton(new PathEntry(child.getPath(), ChangeKind4.INFINITY)));
                }
                continue;
            }
            // Children that are ignored or have no node are still added by path, but nothing below
            // them is.
            if (kind == ChangeKind4.INFINITY && child.nodeOrNull() != null && !processor.isIgnored(child.getNode())) {
                collectDirectories(child, kind, root, result);
            } else {
                result.add(child.getPath());
            }
        }
    }

    private static void addWithAncestors(@Nullable RepoPath path, @NotNull RepoPath rootPath, @NotNull Set result) {
        // A null path, or one outside the root, adds nothing.
        for (RepoPath p = path; p != null && rootPath.isAncestorOf(p); p = p.isRoot() ? null : p.getParent()) {
            // The walk stops at the first path already in the set, because whoever added it also
            // added its ancestors. It also stops at the root.
            if (!result.add(p) || p.equals(rootPath)) {
                return;
            }
        }
    }

    @NotNull
    private static RepoPath parentOf(@NotNull RepoPath path, @NotNull RepoPath rootPath) {
        // The root and a path with no parent map to themselves, so the result never goes above the
        // root.
        return path.equals(rootPath) || path.isRoot() ? path : path.getParent();
    }

    private static boolean isInReach(@NotNull RepoPath path, @NotNull List reach, boolean isFile) {
        for (Iterator it = reach.iterator(); it.hasNext(); ) {
            if (PathEntry.matches((PathEntry) it.next(), path, isFile)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Has the processor collect the changes of the directory, and puts the result into the tree:
     * its files, the subdirectories that stay, and its own new state. Files and subdirectories in
     * reach that the scan did not report are handed over as excluded and selected, so the
     * processor decides whether they stay.
     */
    private void collect(@NotNull DirectoryNode3 directory, @NotNull List reach, @NotNull EditDriver accessor, @NotNull TreeHolder holder) {
        List files = directory.copyFiles();
        List subdirectories = directory.copySubdirectories();
        List excluded = new ArrayList();
        for (Iterator it = files.iterator(); it.hasNext(); ) {
            Entry file = (Entry) it.next();
            // A file in reach that the edit driver did not report goes to the processor as
            // excluded, and the processor decides whether it stays.
            if (isInReach(file.getPath(), reach, true) && !accessor.getFilePaths().contains(file.getPath())) {
                excluded.add(file);
            }
        }
        List selected = new ArrayList();
        for (Iterator it = subdirectories.iterator(); it.hasNext(); ) {
            DirectoryNode3 child = (DirectoryNode3) it.next();
            // Subdirectories without a node, and nested roots, are never handed over as selected.
            if (child.nodeOrNull() != null && !child.isRoot() && isInReach(child.getPath(), reach, false)
                    && !accessor.getDirPaths().contains(child.getPath())) {
                selected.add(child.getNode());
            }
        }
        // Forced when the directory itself is in reach, not only some of its entries.
        boolean forced = isInReach(directory.getPath(), reach, false);
        ChangeResult result = processor.collectChanges(new ChangeRequest(directory.getNode(), files,
                DirectoryNode3.nodesOf(subdirectories), directory.getContext(), forced, selected, excluded));

        // The directory is tracked only when replaceFiles reports that its files changed.
        if (directory.replaceFiles(result.getEntries())) {
            tracker.track(directory, false);
        }
        for (Iterator it = subdirectories.iterator(); it.hasNext(); ) {
            DirectoryNode3 child = (DirectoryNode3) it.next();
            // A subdirectory with a node that the result no longer lists is removed.
            // Subdirectories without a node are always kept.
            if (child.nodeOrNull() != null && !result.getNodes().contains(child.getNode())) {
                log.debug("  Removing " + child.getPath());
                directory.removeSubdirectory(child);
                tracker.track(directory, false);
            }
        }

        PathNode node = result.getNode();
        // A new node that factory.isEqualDir judges equal to the old one leaves the tree as it is.
        if (node != directory.getNode() && !factory.isEqualDir(directory.getNode(), node)) {
            DirectoryNode3 updated = DirectoryNode3.forChild(directory.getParent(), directory.getContext(), node);
            // The directory's files and subdirectories are read again here, after the removals
            // above, so removed subdirectories do not move to the new node.
            updated.replaceFiles(directory.copyFiles());
            for (Iterator it = directory.copySubdirectories().iterator(); it.hasNext(); ) {
                DirectoryNode3 child = (DirectoryNode3) it.next();
                child.setParent(updated);
                updated.addSubdirectory(child);
            }
            holder.replace(directory, updated);
            tracker.track(updated, false);
        }
    }

    /** Adds to files the file states and to dirs the directory states the change reaches in the model's tree. */
    @Override
    public void scan(@NotNull PathEntry change, @NotNull List files, @NotNull List dirs, @NotNull ScanMode mode) {
        // A remote report also takes in the nested roots, whose changes then go to their own scan.
        model.collectNode(change, files, dirs, mode == ScanMode.REPORT, false);
    }

    /** Queues a change found below a nested root for the scan of that root. */
    @Override
    public void record(@NotNull RepoPath pendingRoot, @NotNull PathEntry change) {
        log.debug("  Queueing " + change + " for " + pendingRoot);
        queue.addChanges(pendingRoot, Collections.singleton(change));
    }

    /** The messages of a scan go to the log under the title. */
    @NotNull
    private static ChangeSink scanLog(@NotNull String title) {
        return new ChangeSink() {
            @Override
            public void setText(@Nullable String text) {
                log.debug(title + ": " + text);
            }

            @Override
            public void record(@NotNull NotifyChange change) {
                log.debug(title + ": " + change);
            }

            @Override
            public void report(@NotNull ChangeType type, @NotNull WorkingPath path, @Nullable String message, @NotNull NotifyFlags flags) {
                log.info(title + ": " + type + " " + path + (message != null ? " (" + message + ")" : ""));
            }

            @Override
            public void finish(@Nullable String statusText, boolean success) {
                if (!success) {
                    log.warn(title + ": " + statusText);
                }
            }
        };
    }

    /** A directory stored anew is marked changed, so its observers are told, and takes over the children of the node it replaced. */
    @Override
    public void saveDir(@NotNull DirectoryNode3 directory, boolean filesChanged) {
        // The map is updated first, so a later store of the same path carries over from this node.
        DirectoryNode3 old = (DirectoryNode3) nodes.put(directory.getPath(), directory);
        // Storing the same node again carries nothing over but still tracks it.
        if (old != null && old != directory) {
            carryOver(old, directory);
        }
        tracker.track(directory, false);
    }
}
