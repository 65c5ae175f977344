/*
 * Checks FileChecker against a regular file, a link to it and a link to a missing target. The
 * boolean argument decides whether a link is followed or looked at as itself.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Deleting, diffing and reading working files rely on symbolic links being looked at, or followed, as asked. */
class FileCheckerTest {
    @Test
    void linksAreFollowedOnlyWhenAsked(@TempDir Path dir) throws IOException {
        File file = Files.write(dir.resolve("a.txt"), new byte[]{1}).toFile();
        File link = Files.createSymbolicLink(dir.resolve("link"), file.toPath()).toFile();
        File dangling = Files.createSymbolicLink(dir.resolve("dangling"), dir.resolve("gone")).toFile();

        // With true the link is followed and counts as a file; with false it is the link itself,
        // which is not a file.
        assertTrue(FileChecker.isFile(link, true));
        assertFalse(FileChecker.isFile(link, false));
        assertTrue(FileChecker.isSymbolicLink(link));
        // readSymlinkTarget returns the target path as it was given to createSymbolicLink.
        assertEquals(file.getPath(), FileChecker.readSymlinkTarget(link));
        assertTrue(FileChecker.isEligible(dangling, true));

        // Followed, the dangling link does not exist, yet isPresent sees the link entry itself.
        assertFalse(FileChecker.exists(dangling, true));
        assertTrue(FileChecker.isPresent(dangling));
        assertFalse(FileChecker.isFile(dangling, false));
    }
}
