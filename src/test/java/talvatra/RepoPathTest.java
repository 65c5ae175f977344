/*
 * Checks RepoPath's normal form and path relations. Parsing turns backslashes into slashes,
 * collapses doubled slashes, drops a trailing slash and adds a leading one. Ancestry and
 * relativeTo work by whole segments, so /trunk is an ancestor of itself but not of /trunk2, which
 * startsWith still accepts as a plain prefix.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** URLs, layouts and the working-copy model rely on one normal form of a path and on how paths relate. */
class RepoPathTest {
    @Test
    void pathsAreNormalizedAndRelateSegmentBySegment() {
        RepoPath path = RepoPath.parse("trunk\\src//a.txt/");
        assertEquals("/trunk/src/a.txt", path.asString());
        assertEquals("a.txt", path.getName());
        assertEquals(RepoPath.parse("/trunk/src"), path.getParent());
        assertTrue(RepoPath.ROOT.isRoot());
        assertNull(RepoPath.ROOT.getParent());

        RepoPath trunk = RepoPath.parse("/trunk");
        assertTrue(trunk.isAncestorOf(path));
        assertTrue(trunk.isAncestorOf(trunk));
        assertFalse(trunk.isAncestorOf(RepoPath.parse("/trunk2")));
        assertTrue(RepoPath.parse("/trunk2").startsWith(trunk));

        assertEquals(RepoPath.parse("/src/a.txt"), path.relativeTo(trunk));
        assertEquals(RepoPath.ROOT, trunk.relativeTo(trunk));
        // relativeTo gives null when the base is not an ancestor of the path.
        assertNull(trunk.relativeTo(path));
        assertEquals(path, RepoPath.join(trunk, RepoPath.parse("src/a.txt")));

        assertEquals(RepoPath.parse("/a/b"), RepoPath.parse("/a/b/c").commonPrefix(RepoPath.parse("/a/b/d")));
        // Paths with no shared segment have a null commonPrefix, while PathUtil.commonAncestor
        // falls back to ROOT for the same pair.
        assertNull(RepoPath.parse("/a").commonPrefix(RepoPath.parse("/b")));
        assertEquals(RepoPath.ROOT, PathUtil.commonAncestor(RepoPath.parse("/a"), RepoPath.parse("/b")));
        assertFalse(RepoPath.isValid("/a/../b"));
    }
}
