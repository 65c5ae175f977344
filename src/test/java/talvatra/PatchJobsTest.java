/*
 * Checks how RepositoryLocation names a working copy root that has no label. It then builds a
 * two-revision repository with svnmucc and writes two patches of trunk from revision 1 to 2
 * through DiffToFileTask, differing only in the last PatchSpec flag. The first patch must show
 * a.txt against a nonexistent side; the second must not.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.subversion.javahl.types.DiffOptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Create Patch names the working copy it made the patch for (a root without a label by its directory) and writes the diff its options ask for. */
class PatchJobsTest {

    @TempDir
    File wc;

    @Test
    void workingCopyRootIsNamedByItsDirectory() {
        // A root with a null label is named by its directory path.
        assertEquals(wc.getPath(), new RepositoryLocation(RepoPath.ROOT, new RepositoryRoot(wc, null)).getDisplayName());
    }

    /** Create Patch between two revisions of a URL: a file replaced in between is written as deleted and added unless ancestry is ignored. */
    @Test
    void replacedFileIsDeletedAndAddedUnlessAncestryIsIgnored(@TempDir File temp) throws Exception {
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        String root = SvnUrl.fromFile(repo).toEncodedString();
        File one = new File(temp, "one.txt");
        File two = new File(temp, "two.txt");
        Files.write(one.toPath(), "one\n".getBytes(StandardCharsets.UTF_8));
        Files.write(two.toPath(), "two\n".getBytes(StandardCharsets.UTF_8));
        // Revision 1 makes trunk and puts one.txt there as a.txt. Revision 2 deletes a.txt and
        // puts two.txt at the same path in one commit, so the new a.txt has no ancestry in
        // revision 1's file.
        run("svnmucc", "-m", "r1", "-U", root, "mkdir", "trunk", "put", one.getPath(), "trunk/a.txt");
        run("svnmucc", "-m", "r2", "-U", root, "rm", "trunk/a.txt", "put", two.getPath(), "trunk/a.txt");
        SvnUrl trunk = SvnUrl.parse(root + "/trunk");
        File noticed = new File(temp, "noticed.patch");
        File ignored = new File(temp, "ignored.patch");
        ClientContext context = ClientContext.create();
        try {
            // The last PatchSpec flag is false here and true below. Per the test's doc comment,
            // true ignores ancestry.
            new DiffToFileTask(new PatchRequest(new PatchSpec(trunk, 1L, trunk, 2L, ChangeKind4.INFINITY, false), new DiffOptions()), noticed)
                    .perform(context, ProgressScope.NONE, OperationHandle.createDefault());
            new DiffToFileTask(new PatchRequest(new PatchSpec(trunk, 1L, trunk, 2L, ChangeKind4.INFINITY, true), new DiffOptions()), ignored)
                    .perform(context, ProgressScope.NONE, OperationHandle.createDefault());
        } finally {
            context.dispose();
        }
        // With ancestry noticed, the replaced file is written as deleted and added, so one side
        // reads (nonexistent).
        assertTrue(Files.readString(noticed.toPath()).contains("+++ a.txt\t(nonexistent)"), Files.readString(noticed.toPath()));
        assertFalse(Files.readString(ignored.toPath()).contains("(nonexistent)"), Files.readString(ignored.toPath()));
    }

    private static void run(String... command) throws Exception {
        // No working directory is set, since each path passed is absolute.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
    }
}
