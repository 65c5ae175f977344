/*
 * Builds two change sets holding one path each, then moves the first set's path into the second.
 * It checks which set holds the path, which set is the default, and which sets hold none of the
 * given paths. It then checks that removing empty sets drops only the emptied one, and that
 * assigning the paths to null leaves them in no set.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** The change sets of a working copy: a path sits in one set at a time, and emptied sets marked so go away. */
class ChangeSetManagerTest {

    @Test
    void pathMovedToAnotherSetLeavesTheFirstWhichIsThenRemovedWhenEmpty() {
        RepositoryRoot root = new RepositoryRoot(new File("/wc"), null);
        RepositoryLocation a = new RepositoryLocation(RepoPath.parse("a.txt"), root);
        RepositoryLocation b = new RepositoryLocation(RepoPath.parse("b.txt"), root);
        ChangeSetManager manager = new ChangeSetManager();
        ChangeSetInfo fix = manager.createChangeSet("fix", Set.of(a), true, false);
        ChangeSetInfo keep = manager.createChangeSet("keep", Set.of(b), true, false);

        // After this move, keep is expected to be both the set containing a and the default set.
        manager.assignPaths(Set.of(a), keep, true);
        assertSame(keep, manager.findChangeSetContaining(a));
        assertSame(keep, manager.getDefaultChangeSet());
        // fix now holds neither a nor b, so it is the only set returned.
        assertEquals(List.of(fix), manager.getChangeSetsExcluding(Set.of(a, b)));

        manager.removeEmptyChangeSets();
        assertEquals(List.of(keep), manager.getChangeSets());
        // With a null target set, a is expected to belong to no change set at all.
        manager.assignPaths(Set.of(a, b), null, false);
        assertNull(manager.findChangeSetContaining(a));
    }
}
