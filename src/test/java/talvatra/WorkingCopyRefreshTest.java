/*
 * Builds a working copy model over a checkout of an empty repository and rescans one path twice,
 * once after a file there is created and once after it is deleted.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rescan of the locations a command or an outside change reported, as the project window runs it after each. */
class WorkingCopyRefreshTest {

    @TempDir
    File temp;

    @Test
    void rescanOfADeletedFileDropsItsEntry() throws Exception {
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        File wc = new File(temp, "wc");
        run("svn", "checkout", "-q", SvnUrl.fromFile(repo).toEncodedString(), wc.getPath());
        ClientContext context = ClientContext.create();
        try {
            // The status cache provider gives no connection and its scanAll does nothing.
            WorkingCopyModel model = WorkingCopyModel.create(wc, null, null, path -> true, SvnConfigOptions::create,
                    context, CacheSchedule::new, null, null, new StatusCacheProvider() {
                        public StatusCacheConnection getConnection(DialogDisplayer owner) { return null; }
                        public void scanAll(File root, Collection scanned, Map states, DialogDisplayer owner) { }
                    }, new RefreshGuard(), new ScanLocks(), true);
            // A full refresh first, before any local change exists.
            model.refreshAll();
            File file = new File(wc, "new.txt");
            Files.writeString(file.toPath(), "x\n");
            // The same change set, /new.txt with infinite depth, is passed to both rescans.
            Set changes = Set.of(new PathEntry(RepoPath.parse("/new.txt"), ChangeKind4.INFINITY));
            // The rescan finds the new, unversioned file and adds an entry for it.
            model.refreshLocal(changes, null, null, new ScanFields(Collections.emptyList()), null);
            assertNotNull(model.getEntry(RepoPath.parse("/new.txt")));

            assertTrue(file.delete());
            // Rescanning after the delete removes the entry.
            model.refreshLocal(changes, null, null, new ScanFields(Collections.emptyList()), null);
            assertNull(model.getEntry(RepoPath.parse("/new.txt")));
        }
        finally {
            // Disposed even when an assertion fails.
            context.dispose();
        }
    }

    private void run(String... command) throws Exception {
        // Output is read in full before waitFor so the process cannot block on a full pipe; an
        // exit code of 0 is required.
        Process process = new ProcessBuilder(command).directory(temp).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
    }
}
