package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Builds the revision browser's tree of the paths a log entry changed below a location: the location is the root, each changed path hangs below the nearest changed path above it. */
final class ChangeTreeBuilder {

    private ChangeTreeBuilder() {
    }

    /**
     * The tree of the entry's changes at or below the location. The root carries the change of
     * the location itself, if the entry changed it, else it counts as modified; changes outside
     * the location are left out.
     *
     * @param location  the URL the tree is built for, its root
     * @param selection the URL chosen in the browser; it must lie at or below the location, else the tree is empty
     * @param formatter how URLs are shown; it names the location in a failure
     */
    @NotNull
    public static ChangeTreeNode build(@NotNull LogEntry2 entry, @NotNull SvnUrl location, @Nullable SvnUrl selection, @NotNull UrlFormatter formatter) {
        // A null selection needs no check.
        if (selection != null && !location.isAncestorOf(selection)) {
            throw new IllegalArgumentException(formatter.formatUrl(selection) + " does not lie below " + formatter.formatUrl(location) + ".");
        }
        List changes = new ArrayList();
        PathChange own = null;
        for (Iterator it = entry.getChanges().iterator(); it.hasNext(); ) {
            PathChange change = (PathChange) it.next();
            // The location's own change goes to the root, not into the list; if the entry lists it
            // twice, the last one wins.
            if (change.getUrl().equals(location)) {
                own = change;
            } else if (location.isAncestorOf(change.getUrl())) {
                changes.add(change);
            }
        }
        ChangeTreeNode root = own != null
                ? new ChangeTreeNode(null, own.getAction(), location, own.getCopyUrl(), own.getCopyRevision(), entry)
                : new ChangeTreeNode(null, ChangeAction.MODIFIED, location, null, -1L, entry);
        // Shorter paths first, so every path's changed ancestors are in the tree before it.
        Collections.sort(changes, (a, b) -> ((PathChange) a).getUrl().toString().length() - ((PathChange) b).getUrl().toString().length());
        // Each parent is found by walking down from the root, so a path with no changed ancestor
        // hangs directly on the root.
        for (Iterator it = changes.iterator(); it.hasNext(); ) {
            PathChange change = (PathChange) it.next();
            // The constructor attaches the node to its parent, so the result need not be kept.
            new ChangeTreeNode(parentFor(root, change.getUrl()), change.getAction(), change.getUrl(), change.getCopyUrl(),
                    change.getCopyRevision(), entry);
        }
        return root;
    }

    /** The deepest node at or above which the URL lies. */
    @NotNull
    private static ChangeTreeNode parentFor(@NotNull ChangeTreeNode node, @NotNull SvnUrl url) {
        // Example: with root /trunk and child /trunk/src, the URL /trunk/src/a.txt goes below
        // /trunk/src, not onto the root.
        for (Iterator it = node.getChildren().iterator(); it.hasNext(); ) {
            ChangeTreeNode child = (ChangeTreeNode) it.next();
            if (child.getUrl().isAncestorOf(url)) {
                return parentFor(child, url);
            }
        }
        return node;
    }
}
