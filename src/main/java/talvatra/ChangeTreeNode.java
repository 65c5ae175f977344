package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A node of the revision browser's tree of the paths a revision changed: how its path changed, where it was copied from, and the nodes of the changed paths below it; its path is shown relative to the node above it. */
public final class ChangeTreeNode extends AbstractChangeNode {
    private final List children = new ArrayList();

    /** Creates the node and adds it to the children of its parent. */
    public ChangeTreeNode(@Nullable ChangeTreeNode parent, @NotNull ChangeAction action, @NotNull SvnUrl url, @Nullable SvnUrl copyFromUrl,
                          long copyFromRevision, @NotNull LogEntry2 logEntry) {
        super(parent, action, url, copyFromUrl, copyFromRevision, logEntry);
        if (parent != null) {
            // Attaching here keeps the children in creation order; the list is private and never
            // handed out writable, so no node is removed later.
            parent.children.add(this);
        }
    }

    /** The nodes below, in the order they were added. */
    @NotNull
    public List getChildren() {
        // A read-only view: callers see later additions but cannot add or remove nodes themselves.
        return Collections.unmodifiableList(children);
    }

    /** The path below the parent node, such as "src/a.txt"; empty for the root. */
    @Override
    @NotNull
    public String getPath() {
        ChangeTreeNode parent = getParent();
        if (parent == null) {
            return "";
        }
        RepoPath relative = getUrl().getPathRelativeTo(parent.getUrl());
        // When no path relative to the parent is found (null), the superclass's path is shown
        // instead.
        return relative != null ? PathUtil.toDisplayPath(relative) : super.getPath();
    }
}
