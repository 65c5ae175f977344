package talvatra;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/** The order of the directories and files of a repository tree: by name, ignoring case first. */
public final class NodeComparators implements Comparator {

    /**
     * The comparator holds no state, so one shared instance serves every caller.
     */
    private static final NodeComparators INSTANCE = new NodeComparators();

    private NodeComparators() {
    }

    @NotNull
    public static NodeComparators getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(Object first, Object second) {
        // Both elements must be RepoNodes. Only the last names of their paths are compared, not
        // the directories above them.
        return Comparisons.compareNames(((RepoNode) first).getPath().getName(), ((RepoNode) second).getPath().getName());
    }
}
