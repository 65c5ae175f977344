package talvatra;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/** Tells whether a container may take new projects: only one that belongs to the project list's tree. */
final class ProjectTargetChecker {
    @NotNull
    private final ProjectList list;

    ProjectTargetChecker(@NotNull ProjectList list) {
        this.list = list;
    }

    public boolean accepts(@NotNull ProjectContainer container) {
        ProjectGroup tree = list.getTree();
        // The tree itself accepts; any other container only when it is found below the tree.
        return container == tree || contains(tree, container);
    }

    /** Whether the container is a group or default insertion below the group. */
    private static boolean contains(@NotNull ProjectGroup group, @NotNull ProjectContainer container) {
        // Depth-first through the whole tree, so a container at any depth counts.
        for (Iterator it = group.getChildren().iterator(); it.hasNext(); ) {
            ProjectNode child = (ProjectNode) it.next();
            if (child == container) {
                return true;
            }
            // Only children that have a group are searched further.
            ProjectGroup subgroup = child.getGroup();
            if (subgroup != null && contains(subgroup, container)) {
                return true;
            }
        }
        return false;
    }
}
