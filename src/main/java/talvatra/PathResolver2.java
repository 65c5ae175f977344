package talvatra;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Resolves the nodes of a revision graph to the branches they lie on, as the layout names them; knows every branch and the one the graph was opened for. */
public final class PathResolver2 {
    private final SvnUrl rootUrl;
    @Nullable
    private final LayoutMapping layout;
    private final UrlFormatter formatter;
    /** RepoPath of a branch below the root URL to its BranchItem, in the order the graph meets them. */
    private final Map items = new LinkedHashMap();
    @Nullable
    private RepoPath currentPath;

    private PathResolver2(@NotNull SvnUrl rootUrl, @Nullable LayoutMapping layout, @NotNull UrlFormatter formatter) {
        this.rootUrl = rootUrl;
        this.layout = layout;
        this.formatter = formatter;
    }

    /**
     * The resolver of the graph below root, whose paths lie below rootUrl; the branch of
     * currentUrl is the deepest path of the graph that holds it.
     */
    @NotNull
    public static PathResolver2 create(@NotNull RevisionGraphInput root, @NotNull SvnUrl rootUrl, @Nullable LayoutMapping layout,
                                       @NotNull SvnUrl currentUrl, @NotNull UrlFormatter formatter) {
        PathResolver2 resolver = new PathResolver2(rootUrl, layout, formatter);
        // Many revisions share a path; the set keeps each path once, in first-seen order.
        Set paths = new LinkedHashSet();
        for (Iterator it = RevisionGraphInput.collect(root).iterator(); it.hasNext(); ) {
            paths.add(((RevisionGraphInput) it.next()).getRevision().getPath());
        }
        for (Iterator it = paths.iterator(); it.hasNext(); ) {
            RepoPath path = (RepoPath) it.next();
            // A non-null relative path means currentUrl lies at or below this path's URL.
            boolean holdsCurrent = currentUrl.getPathRelativeTo(rootUrl.appendPath(path)) != null;
            // The longer path is the deeper one, and on a tie the path seen first stays: with
            // "/trunk" and "/trunk/sub" both holding the URL, "/trunk/sub" wins.
            if (holdsCurrent && (resolver.currentPath == null || path.toString().length() > resolver.currentPath.toString().length())) {
                resolver.currentPath = path;
            }
        }
        if (resolver.currentPath == null) {
            // Opened for a path the graph does not reach: the path itself is its branch.
            resolver.currentPath = currentUrl.getPathRelativeTo(rootUrl);
        }
        // Items are made only after currentPath is settled, because itemFor fixes the current flag
        // when an item is created.
        for (Iterator it = paths.iterator(); it.hasNext(); ) {
            resolver.itemFor((RepoPath) it.next());
        }
        return resolver;
    }

    /**
     * The change of the log entry that touches the path below the location, or null when the
     * entry changes nothing at or above it.
     */
    @Nullable
    public static PathChange resolve(@NotNull LogEntry2 entry, @NotNull RepoPath path, @NotNull SvnUrl location) {
        SvnUrl url = location.appendPath(path);
        for (Iterator it = entry.getChanges().iterator(); it.hasNext(); ) {
            PathChange change = (PathChange) it.next();
            // The first change in the entry's order whose URL is at or above url is taken.
            if (url.getPathRelativeTo(change.getUrl()) != null) {
                return change;
            }
        }
        return null;
    }

    /** The branch the node lies on. */
    @NotNull
    public BranchItem resolveItem(@NotNull RevisionGraphInput node) {
        return itemFor(node.getRevision().getPath());
    }

    /** The branch the graph was opened for; the graph must be opened for a URL below its root. */
    @NotNull
    public BranchItem getCurrentBranch() {
        // For a fallback path the graph does not hold, this creates its item, and from then on
        // getAllBranches includes it.
        return itemFor((RepoPath) Preconditions.checkNotNull(currentPath));
    }

    /** Every branch of the graph. */
    @NotNull
    public Set getAllBranches() {
        // A copy, so callers cannot change the resolver's map through it.
        return new LinkedHashSet(items.values());
    }

    @NotNull
    private BranchItem itemFor(@NotNull RepoPath path) {
        // Each path gets one BranchItem, made once; later calls return that same item.
        BranchItem item = (BranchItem) items.get(path);
        if (item == null) {
            SvnUrl url = rootUrl.appendPath(path);
            // Without a layout, the origin and the note are both null.
            LayoutLocation origin = layout != null ? layout.locate(url) : null;
            String note = origin != null ? LayoutLocation.describe(origin) : null;
            item = new BranchItem(url, origin, path.toString(), formatter.formatUrl(url), note, path.equals(currentPath), false);
            items.put(path, item);
        }
        return item;
    }
}
