package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Create Patch names the working copy it made the patch for: a root without a label by its directory. */
class PatchJobsTest {

    @TempDir
    File wc;

    @Test
    void workingCopyRootIsNamedByItsDirectory() {
        assertEquals(wc.getPath(), new RepositoryLocation(RepoPath.ROOT, new RepositoryRoot(wc, null)).getDisplayName());
    }
}
