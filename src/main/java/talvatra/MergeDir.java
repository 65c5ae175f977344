/*
 * Builds the directory tree of a merge result, rooted at a node with no parent and the root path.
 * findOrAdd walks a path down from the tree root, creating missing directories when asked, and
 * each node keeps its child directories and items plus the action and kind that
 * MergeStatusRenderer shows.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MergeDir extends MergeEntry implements DirNode
{
    private final List dirs = new ArrayList();
    private final List items = new ArrayList();
    private MergeAction action;
    private MergeKind kind;

    public static MergeDir root()
    {
        return new MergeDir(null, RepoPath.ROOT);
    }

    @Nullable
    public static MergeDir findOrAdd(@NotNull MergeDir parent, RepoPath path, boolean create)
    {
        if (path.isRoot())
        {
            return parent;
        }

        // Resolves the parent path first, so each segment is found top-down; with create false the
        // lookup stops at the first missing directory and returns null, for example for a/b when a
        // is absent.
        MergeDir grandParent = findOrAdd(parent, path.getParent(), create);
        MergeDir child = grandParent != null ? (MergeDir)TrashUtils.findDir(grandParent, path.getName()) : null;
        if (child == null && create)
        {
            child = new MergeDir(grandParent, path);
            grandParent.addDir(child);
        }
        return child;
    }

    private MergeDir(MergeDir parent, RepoPath path)
    {
        super(parent, path);
    }

    @Override
    public List getItems()
    {
        return Collections.unmodifiableList(items);
    }

    @Override
    public List getDirs()
    {
        return Collections.unmodifiableList(dirs);
    }

    public MergeAction getAction()
    {
        return action;
    }

    public void setState(MergeAction action, MergeKind kind)
    {
        this.action = action;
        this.kind = kind;
    }

    public MergeKind getKind()
    {
        return kind;
    }

    void addDir(MergeDir dir)
    {
        dirs.add(dir);
    }

    public void addItem(MergeItem item)
    {
        items.add(item);
    }
}
