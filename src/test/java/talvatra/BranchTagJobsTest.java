/*
 * Builds a real repository in a temporary directory with the svnadmin and svn command-line tools,
 * then runs CopyOperation twice through one ClientContext. Without a message the copy must throw a
 * SubversionException with the asserted text. With a message it must create branches/b1, which svn
 * info then confirms.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Create Branch / Tag copies in the repository with a message; without one the copy fails the way Subversion's errors reach the user. */
class BranchTagJobsTest {

    @TempDir
    File temp;

    @Test
    void copyWithoutMessageFailsAsSubversionErrorsDoAndWithOneMakesTheBranch() throws Exception {
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        String root = SvnUrl.fromFile(repo).toEncodedString();
        // One commit creates both trunk and branches, so the copy source exists and the target's
        // parent is present.
        run("svn", "mkdir", "-q", "--parents", "-m", "layout", root + "/trunk", root + "/branches");
        List sources = List.of(RevisionedItem.create(SvnUrl.parse(root + "/trunk"), null));
        SvnUrl target = SvnUrl.parse(root + "/branches/b1");
        ClientContext context = ClientContext.create();
        try {
            // A null message is the case that must be refused before anything is committed.
            SubversionException refused = assertThrows(SubversionException.class, () -> copy(sources, target, null).execute2(context, ProgressScope.NONE, null));
            assertEquals("Commit message is required", refused.getMessage());
            copy(sources, target, "branch b1").execute2(context, ProgressScope.NONE, null);
        } finally {
            // Disposed in finally, so the context is released even when an assertion above fails.
            context.dispose();
        }
        // run asserts exit code 0, so this fails if the branch was not created.
        run("svn", "info", root + "/branches/b1");
    }

    private static CopyOperation copy(List sources, SvnUrl target, String message) {
        // The copy targets a repository URL, so no working-copy path is given, and each run gets
        // fresh client contexts from ClientContext::create.
        return new CopyOperation(sources, null, target, message, false, false, ClientContext::create, () -> null);
    }

    private void run(String... command) throws Exception {
        // Standard error is merged into the output so that a failing tool's message appears in the
        // assertion text. Reading all output before waitFor keeps the process from blocking on a
        // full pipe.
        Process process = new ProcessBuilder(command).directory(temp).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
    }
}
