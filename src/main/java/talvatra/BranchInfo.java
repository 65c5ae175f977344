/*
 * Read access to a branch node in the revision graph: its path, merge source, state flags, branch
 * item and child entries.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface BranchInfo extends RevisionItem {
    Revision2 getPath();

    Revision2 getMergeSource();

    boolean existsAtRevision();

    boolean isDead();

    boolean isMerged();

    BranchItem getBranchInfo();

    @NotNull
    List<BranchEntry> getChildItems();
}
