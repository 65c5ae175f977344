/*
 * Base of merge tree nodes, fixing each node's parent and repository path at construction; the
 * name is the path's last segment.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public class MergeEntry implements NamedNode
{
    private final MergeDir parent;
    private final RepoPath path;

    public MergeEntry(MergeDir parent, RepoPath path)
    {
        // the entry's path must lie directly below its parent's path
        Preconditions.check(parent == null || path.getParent().equals(((MergeEntry)parent).path));
        // The root has a null parent, which skips the check above.
        this.parent = parent;
        this.path = path;
    }

    @Override
    @NotNull
    public final String getName()
    {
        return path.getName();
    }

    public final MergeDir getParent()
    {
        return parent;
    }

    @Override
    public String toString()
    {
        return path.toString();
    }

    public RepoPath getPath()
    {
        return path;
    }

    @Override
    public Object getValue()
    {
        // The node's value is its parent directory, null for the root.
        return getParent();
    }
}
