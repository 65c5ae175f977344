/*
 * Runs the client layer against real repositories made with the svnadmin, svn and svnmucc
 * command-line tools inside a JUnit temporary directory, and checks the rules its jobs depend on.
 * Each test builds its own repository and tree with the run helper, then calls the client, a
 * detector, a listing or a pooled log fetcher and asserts on the outcome or the exception. The
 * tools must be on the path, because run fails the test on any non-zero exit code.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.LogMessageCallback;
import org.apache.subversion.javahl.types.Revision;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Rules and error paths the client's jobs rest on: disposed contexts, cancelling handlers, empty sources, paths outside a working copy or repository, externals on update. */
class ClientRulesTest {

    /**
     * A fresh directory per test; run also uses it as the working directory of every command it
     * starts.
     */
    @TempDir
    File temp;

    @Test
    void disposedContextRefusesNewClientsAndStopsItsClientsBeforeTheyWork() {
        // The client is made before dispose, so the test covers both a refused new client and an
        // existing one.
        ClientContext context = ClientContext.create();
        TalvaTraClient client = context.createClient();
        context.dispose();
        assertThrows(IllegalStateException.class, context::createClient);
        // The commit-message callback answers "never"; the test expects the call to fail with the
        // cancellation message instead of committing.
        ClientException2 e = assertThrows(ClientException2.class, () -> client.commitAndSync(Collections.singleton(temp), RecursionMode.INFINITY,
                false, false, null, null, items -> "never", null));
        assertEquals("Operation cancelled", e.getMessage());
    }

    @Test
    void copyAndMoveWithoutSourcesFailBeforeAnyClientWork() {
        TalvaTraClient client = ClientContext.create().createClient();
        File destination = new File(temp, "to");
        // An empty source list is given to both copy and move, and each is expected to throw
        // ClientException2.
        assertThrows(ClientException2.class, () -> client.copyToFile(Collections.emptyList(), destination, false, false, false, false, null, null, null));
        assertThrows(ClientException2.class, () -> client.moveToFile(Collections.emptyList(), destination, false, false, false, false, null));
    }

    @Test
    void statusOutsideAWorkingCopyIsASubversionError() {
        TalvaTraClient client = ClientContext.create().createClient();
        // temp is a plain directory here, not a working copy, so status is expected to throw; the
        // status callback ignores everything.
        assertThrows(SubversionException.class, () -> client.status(temp, RecursionMode.INFINITY, false, false, false, false, null, (path, status) -> { }));
    }

    @Test
    void updateFetchesExternalsAndKeepsTheirDefinition() throws Exception {
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        String root = SvnUrl.fromFile(repo).toEncodedString();
        File tree = new File(temp, "tree");
        new File(tree, "lib").mkdirs();
        Files.write(new File(tree, "lib/l.txt").toPath(), "lib\n".getBytes(StandardCharsets.UTF_8));
        new File(tree, "app").mkdirs();
        // The import puts lib and app at the repository root in revision 1, and only app is
        // checked out.
        run("svn", "import", "-q", "-m", "initial", tree.getPath(), root);
        File wc = new File(temp, "wc");
        run("svn", "checkout", "-q", root + "/app", wc.getPath());
        // The svn:externals definition "^/lib ext" asks for the repository's /lib to be fetched
        // into the directory ext of the working copy.
        run("svn", "propset", "-q", "svn:externals", "^/lib ext", wc.getPath());
        run("svn", "commit", "-q", "-m", "externals", wc.getPath());

        TalvaTraClient client = ClientContext.create().createClient();
        client.update(wc, RecursionMode.INFINITY, false, false, false);
        assertTrue(new File(wc, "ext/l.txt").isFile());
        // The stored property value is trimmed, so a trailing newline in it does not affect the
        // comparison.
        assertEquals("^/lib ext", new String(client.getProperty(wc, "svn:externals", Revision.WORKING, false), StandardCharsets.UTF_8).trim());
        List<String> lines = new ArrayList<>(List.of(run("svn", "status", wc.getPath()).split("\n")));
        // svn status reports external directories with X and prints "Performing status..." lines
        // for them; with these and blank lines removed, nothing may remain, so the update left no
        // local changes.
        lines.removeIf(line -> line.isEmpty() || line.startsWith("X") || line.startsWith("Performing"));
        assertEquals(List.of(), lines);
    }

    @Test
    void detectorAnswersNullForAPlainDirectoryAndInfoForAWorkingCopy() throws Exception {
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        File wc = new File(temp, "wc");
        run("svn", "checkout", "-q", SvnUrl.fromFile(repo).toEncodedString(), wc.getPath());
        File plain = new File(temp, "plain");
        plain.mkdirs();
        WorkingCopyDetector detector = new WorkingCopyDetector(ClientContext.create());
        assertNull(detector.detect(plain));
        // The repository is empty, so the checkout is at revision 0 and the detector must report
        // exactly that.
        assertEquals(0, detector.detect(wc).getRev());
    }

    @Test
    void browsingAPathMissingAtTheRevisionGivesAnEmptyListing() throws Exception {
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        SvnUrl missing = SvnUrl.parse(SvnUrl.fromFile(repo).toEncodedString() + "/gone");
        ClientContext context = ClientContext.create();
        try {
            // A null revision is passed; the test expects an invalid, empty listing for the
            // missing path rather than an exception.
            DirListing listing = DirListing.fetch(context.getRepository(missing), RevisionedItem.ofNullable(missing, null));
            assertFalse(listing.isValid());
            assertTrue(listing.getEntries().isEmpty());
        } finally {
            // The context is disposed in finally, so its sessions are released even when an
            // assertion fails.
            context.dispose();
        }
    }

    @Test
    void handlerThatCancelsStopsACheckoutWithASubversionError() throws Exception {
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        File tree = new File(temp, "tree");
        // Twenty directories mean a complete checkout would notify at least twenty paths; the
        // bound at the end of the test depends on this count.
        for (int i = 0; i < 20; i++) {
            new File(tree, "d" + i).mkdirs();
        }
        String root = SvnUrl.fromFile(repo).toEncodedString();
        run("svn", "import", "-q", "-m", "initial", tree.getPath(), root);
        List notified = new ArrayList();
        NotificationHandler cancelling = new NotificationHandler() {
            @Override
            public void handleNotify(org.apache.subversion.javahl.ClientNotifyInformation info) {
                notified.add(info.getPath());
            }

            @Override
            public void handleEvent(NotifyEvent event) {
            }

            @Override
            public void checkCancelled() throws CancelledException {
                // Every cancellation check throws, so the operation stops at its first check.
                throw new CancelledException();
            }
        };
        TalvaTraClient client = ClientContext.create().createClient(cancelling);
        File wc = new File(temp, "wc");
        assertThrows(SubversionException.class, () -> client.getRevisionOf(SvnUrl.parse(root), wc, Revision.HEAD, Revision.HEAD, RecursionMode.INFINITY, false, false));
        // The notified paths are included in the failure message, which shows how far the
        // operation got.
        assertTrue(notified.size() < 20, notified.toString());
    }

    @Test
    void pooledSessionReusedForAnotherUrlAnswersForThatUrlWithinTheLogLimitAndDisposedPoolRefuses() throws Exception {
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        File tree = new File(temp, "tree");
        new File(tree, "trunk").mkdirs();
        new File(tree, "branches").mkdirs();
        Files.write(new File(tree, "trunk/a.txt").toPath(), "a\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(tree, "branches/b.txt").toPath(), "b\n".getBytes(StandardCharsets.UTF_8));
        String root = "file://" + repo.getAbsolutePath();
        run("svn", "import", "-q", "-m", "initial", tree.getPath(), root);
        // This mkdir makes revision 2, the latest revision of the repository.
        run("svn", "mkdir", "-q", "-m", "second", root + "/trunk/d");
        SvnUrl trunk = SvnUrl.parse(root + "/trunk");
        SvnUrl branches = SvnUrl.parse(root + "/branches");
        ClientContext context = ClientContext.create();
        LogFetcher first = context.getRepository(trunk);
        assertEquals(NodeKindType.FILE, first.getNodeKind(SvnUrl.parse(trunk + "/a.txt"), null));
        LogFetcher second = context.getRepository(branches);
        assertEquals(NodeKindType.FILE, second.getNodeKind(SvnUrl.parse(branches + "/b.txt"), null));
        // The first session, opened for trunk, is asked about a path under trunk that does not
        // exist and must answer NONE after the second session was used for branches.
        assertEquals(NodeKindType.NONE, first.getNodeKind(SvnUrl.parse(trunk + "/b.txt"), null));
        // A limit of one gives the latest revision alone.
        List revisions = new ArrayList();
        first.logPaths(null, null, 0L, 1, false, false, false, null, (LogMessageCallback) (paths, revision, properties, children) -> revisions.add(revision));
        assertEquals(List.of(2L), revisions);
        context.dispose();
        // After the context is disposed, a session taken from it must throw IllegalStateException.
        assertThrows(IllegalStateException.class, first::getLatestRevision);
    }

    /**
     * Starts the command in temp with stderr merged into stdout, reads all output before waiting,
     * and fails the test with that output when the exit code is not 0.
     */
    private String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).directory(temp).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        return output;
    }
}
