/*
 * Builds a real repository and working copy with the svn command-line tools. The working copy's
 * root carries an svn:externals definition whose URL starts with "^/". The test then checks three
 * things: a full scan lists the external as a subdirectory, an edit inside it is reported as
 * modified, and the URL resolver expands the "^/" URL against the repository. Each test gets fresh
 * setup from createWorkingCopyWithExternal in a JUnit temporary directory, and dispose releases
 * the client context.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A working copy with an external set by the svn command line: the scan takes it in with what it holds, and the externals editor resolves relative URLs against its repository. */
class ExternalsJobsTest {

    @TempDir
    File temp;

    private ClientContext context;
    private String repository;
    private File wc;

    @BeforeEach
    void createWorkingCopyWithExternal() throws Exception {
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        repository = SvnUrl.fromFile(repo).toEncodedString();
        // --parents creates trunk/sub and the whole branches/feature/doc/sub chain in a single
        // commit.
        run("svn", "mkdir", "-q", "--parents", "-m", "layout", repository + "/trunk/sub", repository + "/branches/feature/doc/sub");
        File guide = new File(temp, "guide.txt");
        Files.writeString(guide.toPath(), "guide\n");
        run("svn", "import", "-q", "-m", "guide", guide.getPath(), repository + "/branches/feature/doc/guide.txt");
        wc = new File(temp, "wc");
        run("svn", "checkout", "-q", repository + "/trunk", wc.getPath());
        // The "^/" prefix makes the external's URL relative to the repository root.
        run("svn", "propset", "-q", "svn:externals", "^/branches/feature/doc extdoc", wc.getPath());
        run("svn", "commit", "-q", "-m", "external", wc.getPath());
        // The commit only stores the property; the update is what fetches the external into
        // wc/extdoc.
        run("svn", "update", "-q", wc.getPath());
        context = ClientContext.create();
    }

    @AfterEach
    void dispose() {
        context.dispose();
    }

    @Test
    void scanTakesInTheFetchedExternalAndItsRootResolvesRelativeUrls() throws Exception {
        // The status cache provider is a stub: it has no connection and its scanAll does nothing.
        WorkingCopyModel model = WorkingCopyModel.create(wc, null, null, path -> true, SvnConfigOptions::create,
                context, CacheSchedule::new, null, null, new StatusCacheProvider() {
                    public StatusCacheConnection getConnection(DialogDisplayer owner) { return null; }
                    public void scanAll(File root, Collection scanned, Map states, DialogDisplayer owner) { }
                }, new RefreshGuard(), new ScanLocks(), true);
        model.refreshAll();
        List names = new ArrayList();
        for (Object directory : model.getRootTree().copySubdirectories()) {
            names.add(((DirectoryNode3) directory).getPath().getName());
        }
        assertTrue(names.contains("extdoc"), names.toString());

        // An edit inside the external is scanned with the external's own working copy.
        Files.writeString(new File(wc, "extdoc/guide.txt").toPath(), "edited\n");
        // Both the root and the edited file are refreshed with depth INFINITY.
        model.refreshLocal(Set.of(new PathEntry(RepoPath.ROOT, ChangeKind4.INFINITY),
                new PathEntry(RepoPath.parse("/extdoc/guide.txt"), ChangeKind4.INFINITY)), null, null, new ScanFields(Collections.emptyList()), null);
        assertEquals(Sets.MODIFIED, model.getEntry(RepoPath.parse("/extdoc/guide.txt")).getStatus());

        PathNode root = model.getRootTree().getNode();
        RelativeUrlResolver resolver = new RelativeUrlResolver(root, WorkingCopyInfo.resolveUrl(root, context));
        // "^/branches/feature/doc" must come back as the repository URL followed by
        // /branches/feature/doc.
        assertEquals(repository + "/branches/feature/doc", resolver.resolveUrl("^/branches/feature/doc"));
    }

    /**
     * Runs a command in the temporary directory with stderr merged into stdout. All output is read
     * before waitFor, so a full pipe cannot stall the process, and that output becomes the failure
     * message when the exit code is not 0.
     */
    private void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).directory(temp).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
    }
}
