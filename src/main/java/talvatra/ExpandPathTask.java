/*
 * Background task that works out a revision root's repository location, loads the tree nodes on
 * the way to a start path and to extra paths, and then updates the tree view. execute2 fills in
 * the root's scan URL on the first run and works out the root's path below the base URL. It then
 * tries each ancestor of that path as the root location, moving on after an unreachable-path
 * error. fetchTree goes down from the deepest node already present, scanning each directory once.
 * runRefresh updates the view on the UI thread after each step and once more at the end.
 */
package talvatra;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ExpandPathTask extends SvnRunnable {
    private final RevisionRootNode rootNode;
    private final Long revision;
    /**
     * Holds paths relative to each tried location; create adds the start path to this set, so the
     * start path is loaded together with the others.
     */
    private final Set extraPaths;
    private final RepoPath startPath;
    private final RepositoryTreeView treeView;

    public static ExpandPathTask create(@NotNull RevisionRootNode node, @Nullable RepoPath path,
                                        @NotNull List paths2, @Nullable Long revision, @NotNull RepositoryTreeView view,
                                        @NotNull ItemRevision revision1, @NotNull DialogDisplayer displayer) {
        // Copying into a set drops duplicate paths and leaves the caller's list untouched.
        HashSet extraPaths = new HashSet(paths2);
        if (path != null) {
            extraPaths.add(path);
        }
        return new ExpandPathTask(node, extraPaths, revision, path, view, revision1, displayer);
    }

    private ExpandPathTask(@NotNull RevisionRootNode node, @NotNull Set paths, @Nullable Long revision,
                           @Nullable RepoPath path, @NotNull RepositoryTreeView view,
                           @NotNull ItemRevision revision1, @NotNull DialogDisplayer displayer) {
        super(revision1, displayer);
        this.rootNode = node;
        this.extraPaths = paths;
        this.revision = revision;
        this.treeView = view;
        this.startPath = path;
    }

    @Override
    public EdtAction execute2(ClientContext context, ProgressScope scope, CancelToken credentials)
            throws SubversionException {
        SvnUrl targetUrl;
        // On the first run there is no scan URL yet, so a log fetcher supplies two URLs. The
        // repository URL replaces the root's location when the two differ, as after a redirect.
        // The repository root URL becomes the scan URL and the base for the steps below.
        if (this.rootNode.getScanInfo() == null) {
            SvnUrl oldUrl = this.rootNode.getInfo();
            LogFetcher fetcher = context.openLog(oldUrl, AuthCredentials2.of(credentials));
            targetUrl = fetcher.getRepositoryUrl();
            if (!Objects.equals(oldUrl, targetUrl)) {
                LOG.debug(oldUrl + " redirects to " + targetUrl);
                this.rootNode.setInfo(targetUrl);
            }
            SvnUrl originalRootInfo = fetcher.getRootUrl();
            this.rootNode.setScanInfo(originalRootInfo);
            // If a revision was requested and the old URL does not exist at the root's current
            // revision, the root is moved to the requested revision.
            if (this.revision != null && fetcher.getNodeKind(oldUrl, this.rootNode.getRevision2()) == NodeKindType.NONE) {
                this.rootNode.setRevision(this.revision);
            }
            targetUrl = originalRootInfo;
        } else {
            targetUrl = this.rootNode.getInfo();
        }
        // In the else branch both arguments are the same URL, so this is the URL's path relative
        // to itself.
        RepoPath path = resolveBasePath(targetUrl, this.rootNode.getInfo());
        List ancestors = PathUtil.ancestorsOf(path);
        // Each pass takes the next ancestor from the list and points the root at the base URL plus
        // that ancestor. An unreachable-path error moves on to the next ancestor while any remain;
        // any other error, or one with the list empty, is thrown.
        while (true) {
            RepoPath first = (RepoPath) ancestors.remove(0);
            RepoPath target = path.join(first);
            RepoPath combined = this.startPath != null ? RepoPath.combine(target, this.startPath) : target;
            this.rootNode.setInfo(targetUrl.appendPathEncoded(first));
            Set paths2 = new HashSet();
            paths2.addAll(PathUtil.ancestorsOf(target));
            for (RepoPath p : (Set<RepoPath>) this.extraPaths) {
                paths2.add(RepoPath.combine(target, p));
            }
            try {
                fetchTree(this.rootNode, new Hit(combined, paths2), this.treeView, AuthCredentials2.of(credentials), scope, context);
                return null;
            } catch (SubversionException e) {
                if (!SvnErrors.isPathUnreachable(e) || ancestors.size() <= 0) {
                    throw e;
                }
                LOG.info("Can't access " + targetUrl + " at " + first + "; retrying with deeper path.");
            }
        }
    }

    /**
     * Looks for the target's path below the base: first as is, then with both decoded URLs
     * lowercased, then with the target also trimmed. Only a trimmed match returns ROOT, not the
     * path it found. If nothing matches, the message shows the UTF-8 bytes of both URLs, which
     * reveals characters the plain text hides.
     */
    private static RepoPath resolveBasePath(@NotNull SvnUrl baseUrl, @NotNull SvnUrl targetUrl) {
        RepoPath result = targetUrl.getPathRelativeTo(baseUrl);
        if (result != null) {
            return result;
        }
        SvnUrl lowerTarget = SvnUrl.parse(targetUrl.toDecodedString().toLowerCase());
        SvnUrl lowerBase = SvnUrl.parse(baseUrl.toDecodedString().toLowerCase());
        RepoPath lowerResult = lowerTarget.getPathRelativeTo(lowerBase);
        if (lowerResult != null) {
            return lowerResult;
        }
        SvnUrl trimmedTarget = SvnUrl.parse(targetUrl.toDecodedString().toLowerCase().trim());
        if (trimmedTarget.getPathRelativeTo(lowerBase) == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(targetUrl.toDecodedString());
            sb.append("(");
            sb.append(ByteFormatter.describeBytes(targetUrl.toDecodedString().getBytes(StandardCharsets.UTF_8), new StringBuilder()));
            sb.append(")");
            sb.append("\n");
            sb.append(baseUrl.toDecodedString());
            sb.append("(");
            sb.append(ByteFormatter.describeBytes(baseUrl.toDecodedString().getBytes(StandardCharsets.UTF_8), new StringBuilder()));
            sb.append(")");
            throw new FrameException(sb.toString());
        }
        return RepoPath.ROOT;
    }

    private static void runRefresh(@Nullable RepoPath primaryPath, @Nullable RepoPath fallbackPath,
                            @Nullable RepoPath secondaryPath, @NotNull RepositoryTreeView treeView) {

        // After reloading the tree, the view goes to the deepest loaded node on the way to the
        // primary path. Without one it expands to the fallback path, and without that it selects
        // the root.
        Environment.runOnEdt(() -> {
            treeView.reloadTree();
            RepoPath deepestExisting = findDeepestExisting(primaryPath, treeView);
            if (deepestExisting != null) {
                DirectoryNode node = findNodeFor(deepestExisting, treeView);
                // The target is selected only if nothing was selected when the task started and the
                // user has selected nothing since; a user's selection is kept.
                if (secondaryPath == null && currentSelectionPath(treeView) == null) {
                    treeView.expandToPath(deepestExisting, node);
                }
            } else if (fallbackPath != null) {
                // The result is unused; the call matters because findNode expands each node on its
                // way to the path.
                findNodeFor(fallbackPath, treeView);
            } else {
                treeView.selectPath(RepoPath.ROOT);
            }
            treeView.refreshCurrentNode();
        }, treeView.getTreeViewer());
    }

    @NotNull
    private static DirectoryNode findNodeFor(RepoPath repoPath, RepositoryTreeView treeView) {
        DirectoryNode directoryNode = treeView.findNode(null, repoPath);
        // Fails if the path has no node in the tree.
        return Preconditions.checkNotNull(directoryNode);
    }

    @Nullable
    private static RepoPath findDeepestExisting(@Nullable RepoPath repoPath, @NotNull RepositoryTreeView treeView) {
        // Walks up from the path and stops at the first path whose node is found and sorted, or
        // whose node is found as a child of its parent's node. It returns null once it passes the
        // top. Example: for /a/b/c with /a/b found and sorted but no child c, the walk moves up to
        // /a/b and returns it.
        RepoPath parent = repoPath;
        while (true) {
            if (parent == null) {
                break;
            }
            DirectoryNode subdirectory = TreeLookup.findSubdirectory(Preconditions.checkNotNull(treeView.getSelection()), parent);
            if (subdirectory == null || !subdirectory.isSorted()) {
                RepoPath grandParent = parent.getParent();
                if (grandParent != null
                        && TreeLookup.findSubdirectory(Preconditions.checkNotNull(treeView.getSelection()), grandParent) != null
                        && TreeLookup.findSubdirectory(Preconditions.checkNotNull(TreeLookup.findSubdirectory(Preconditions.checkNotNull(treeView.getSelection()), grandParent)), parent.getLeaf()) != null) {
                    break;
                }
                parent = parent.getParent();
            } else {
                break;
            }
        }

        return parent;
    }

    private static void fetchTree(@NotNull RevisionRootNode startNode, @NotNull Hit target,
                                  @NotNull RepositoryTreeView treeView,
                                  @Nullable AuthCredentials2 credentials, @NotNull ProgressScope scope,
                                  @NotNull ClientContext context) throws SubversionException {
        CancelSupport.cancelIfRequested(credentials, true);

        Set<RepoPath> relevantPaths = (Set<RepoPath>) target.getPaths();
        // Taken before loading starts, so the final refresh can tell whether the user has selected
        // something since.
        RepoPath selectedPath = currentSelectionPath(treeView);
        NodeSelectionSync nodeSelectionSync = treeView.getMenuHelper();
        try {
            RepositoryScanner scanner = new RepositoryScanner(startNode, nodeSelectionSync, context);
            Set processedPaths = new HashSet();
            for (RepoPath relevantPath : relevantPaths) {
                RepoPath currentPath = relevantPath;

                // Find the first parent node that can be found in the current tree.
                RepoPath parent = currentPath;
                while (true) {
                    if (TreeLookup.findSubdirectory(startNode, parent) != null) {
                        break;
                    }
                    parent = parent.getParent();
                }

                DirectoryNode subdirectory = TreeLookup.findSubdirectory(startNode, parent);
                // Each pass scans the node if it is new, expands the view to it and moves to the
                // child on the way to the relevant path. The walk ends after the path itself, or
                // when no child matches.
                while (subdirectory != null) {
                    DirectoryNode child = subdirectory;
                    if (processedPaths.add(child.getPath2())) {
                        scanner.scan(Collections.singletonList(child), target, scope, credentials);
                    }
                    runRefresh(null, child.getPath2(), selectedPath, treeView);
                    subdirectory = nextMatchingChild(child, relevantPath);
                }
            }
        } finally {
            // Runs on failure too, so the loader is reset and the view refreshed even when
            // execute2 goes on to retry.
            treeView.refreshTree();
            runRefresh((RepoPath) target.getRoot(), null, selectedPath, treeView);
        }
    }

    @Nullable
    private static DirectoryNode nextMatchingChild(DirectoryNode startNode, RepoPath path) {
        // Returns null for a null path, and also when no subdirectory lies on the way.
        if (path == null) {
            return null;
        }
        for (DirectoryNode child : (List<DirectoryNode>) startNode.getSubdirectories()) {
            // Takes the child that lies on the way to the path (or is the path itself).
            if (child.getPath2().isAncestorOrSelf(path)) {
                return child;
            }
        }
        return null;
    }

    @Nullable
    private static RepoPath currentSelectionPath(RepositoryTreeView treeView) {
        // The selection is read on the UI thread and its value returned to this background task.
        DirectoryNode selected = Environment.callOnEdt(() -> (DirectoryNode) treeView.getTreeViewer().getSelectedDirectory(), treeView.getTreeViewer());
        return (selected != null) ? selected.getPath2() : null;
    }
}
