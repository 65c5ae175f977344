/*
 * Supplies the drag-and-drop rules for the repository browser tree, and exists only when the
 * session settings enable drag-and-drop. A single directory node may be dropped onto another
 * directory under the same top-level root. A list of file nodes may be dropped into a directory
 * that is not their own parent, again under the same root. Both kinds of drop build SourceEntry
 * lists and hand them to DropCommand, and the RootNode overloads cast to TreeNode and delegate.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Table;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RepositoryDropHandler implements DropPolicy, NodeSelector, PositionedDropHandler {
    private final RepositoryBrowserModel model;

    @Nullable
    public static RepositoryDropHandler create(RepositoryBrowserModel model) {
        // Returns null when drag-and-drop is disabled, so callers must handle that case.
        return model.getSession().getSettingsStore().isDragDropEnabled() ? new RepositoryDropHandler(model) : null;
    }

    private RepositoryDropHandler(@NotNull RepositoryBrowserModel model) {
        this.model = model;
    }

    public boolean hasUrlNode(@NotNull TreeNode node) {
        return asRepositoryNode(node) != null;
    }

    @Override
    public boolean isColumnSelectable(Table table, int i) {
        // Only column 0 can be selected.
        return i == 0;
    }

    @Override
    @NotNull
    public DropAction getDropAction(List list, int i) {
        // Any entry that is not a FileNode gives NONE; otherwise the action comes from
        // DropAction.of, and an empty list also goes there.
        for (Object o : list) {
            if (!(o instanceof FileNode)) {
                DropAction empty = DropAction.NONE;
                if (empty == null) {
                    throw new IllegalStateException();
                }
                return empty;
            }
        }

        DropAction action = DropAction.of(list);
        if (action == null) {
            throw new IllegalStateException();
        }
        return action;
    }

    @Override
    public DropTarget getDropTarget() {
        return null;
    }

    /**
     * The drop source is checked to be a directory before the target, which keeps the checkNotNull
     * below from failing. Roots are compared by identity.
     */
    public boolean canDropOnto(@NotNull TreeNode nodeToDrop, @NotNull TreeNode targetNode, boolean isCopy) {
        if (!(nodeToDrop.getUserObject() instanceof DirectoryNode)) {
            return false;
        }

        DirectoryNode targetDir = asRepositoryNode(targetNode);
        if (targetDir == null) {
            return false;
        }

        DirectoryNode sourceDir = (DirectoryNode) Preconditions.checkNotNull(asRepositoryNode(nodeToDrop));
        DirectoryNode sourceRoot = rootOf(sourceDir);
        return rootOf(targetDir) == sourceRoot;
    }

    /**
     * False when the target is not a directory, or when any entry is not a file, already sits in
     * the target, or lies under another root; an empty selection over a directory target gives
     * true.
     */
    public boolean canDropAll(@NotNull List selection, @NotNull TreeNode target, boolean isCopy) {
        DirectoryNode targetDir = asRepositoryNode(target);
        if (targetDir == null) {
            return false;
        }

        DirectoryNode targetRoot = rootOf(targetDir);
        for (Object o : selection) {
            if (!(o instanceof FileNode)) {
                return false;
            }
            FileNode matching = (FileNode) o;

            if (matching.getParent() == targetDir) {
                return false;
            }

            if (rootOf(matching.getParent()) != targetRoot) {
                return false;
            }
        }

        return true;
    }

    public void dropNode(@NotNull TreeNode source, @NotNull TreeNode target, boolean isCopy, @NotNull Point point) {
        DirectoryNode sourceDir = (DirectoryNode) Preconditions.checkNotNull(asRepositoryNode(source));
        // A single entry flagged true marks a directory source, while dropNodes flags its file
        // entries false.
        performDrop(Collections.singletonList(new SourceEntry(sourceDir.getPath2(), true)), target, isCopy);
    }

    public void dropNodes(@NotNull List selection, @NotNull TreeNode target, boolean isCopy, @NotNull Point point) {
        List<SourceEntry> sources = new ArrayList<>(selection.size());
        for (Object o : selection) {
            // Rejects non-file entries, matching the check in canDropAll.
            Preconditions.checkArgument(o instanceof FileNode);
            FileNode fileNode = (FileNode) o;
            sources.add(new SourceEntry(fileNode.getPath(), false));
        }

        performDrop(sources, target, isCopy);
    }

    private void performDrop(List sources, TreeNode target, boolean isCopy) {
        DirectoryNode targetDir = (DirectoryNode) Preconditions.checkNotNull(asRepositoryNode(target));
        // The negation of isCopy is passed for two flags, so a move sets both and a copy sets
        // neither.
        DropCommand.execute(sources, targetDir.getPath2(), !isCopy, !isCopy, model.getSession().getMergeInfo(), this.model);
    }

    /**
     * Walks up the parent chain recursively until a node has no parent, for example c inside b
     * inside a gives a.
     */
    private DirectoryNode rootOf(DirectoryNode target) {
        DirectoryNode parent = target.getParent();
        return parent == null ? target : rootOf(parent);
    }

    @Nullable
    private static DirectoryNode asRepositoryNode(TreeNode source) {
        Object userObject = source.getUserObject();
        // Returns null for any user object that is not a DirectoryNode.
        return !(userObject instanceof DirectoryNode) ? null : (DirectoryNode) userObject;
    }

    @Override
    public boolean canAcceptDrop(@NotNull RootNode node) {
        // A RootNode that is not also a TreeNode makes this cast, and each one below, throw
        // ClassCastException.
        return hasUrlNode((TreeNode) node);
    }

    @Override
    public void dropNodesFromList(@NotNull List list, @NotNull RootNode target, boolean isCopy, @NotNull Point point) {
        dropNodes(list, (TreeNode) target, isCopy, point);
    }

    @Override
    public void dropNodeOnto(@NotNull RootNode source, @NotNull RootNode target, boolean isCopy, @NotNull Point point) {
        dropNode((TreeNode) source, (TreeNode) target, isCopy, point);
    }

    @Override
    public boolean canDropAllNodes(@NotNull List selection, @NotNull RootNode target, boolean isCopy) {
        return canDropAll(selection, (TreeNode) target, isCopy);
    }

    @Override
    public boolean canDropNodeOnto(@NotNull RootNode nodeToDrop, @NotNull RootNode targetNode, boolean isCopy) {
        return canDropOnto((TreeNode) nodeToDrop, (TreeNode) targetNode, isCopy);
    }
}
