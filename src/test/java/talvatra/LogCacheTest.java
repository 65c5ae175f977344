/*
 * Makes a repository in which revision 1 imports trunk and branches and revision 2 touches only
 * branches. A cache is created through LogCacheManager, and the log of trunk is read with refresh
 * on. A second manager over the same directory then reads the log again from disk alone. Both
 * reads must list just revision 1, with its message.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The log cache of a repository: filled from the repository, kept on disk, and walked for one path. */
class LogCacheTest {

    @TempDir
    File temp;

    @Test
    void cachedLogOfAPathListsOnlyItsRevisionsAndIsReadBackFromDisk() throws Exception {
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        File tree = new File(temp, "tree");
        new File(tree, "trunk").mkdirs();
        new File(tree, "branches").mkdirs();
        Files.write(new File(tree, "trunk/a.txt").toPath(), "a\n".getBytes(StandardCharsets.UTF_8));
        // Built from the absolute path, while the import command gets the encoded form of the URL.
        SvnUrl root = SvnUrl.parse("file://" + repo.getAbsolutePath());
        run("svn", "import", "-q", "-m", "initial", tree.getPath(), root.toEncodedString());
        run("svn", "mkdir", "-q", "-m", "elsewhere", root + "/branches/x");
        SvnUrl trunk = SvnUrl.parse(root + "/trunk");
        File caches = new File(temp, "caches");
        ClientContext context = ClientContext.create();
        try {
            // createCache fills the cache from the repository through the still-live context.
            LogCache cache = new LogCacheManager(caches).createCache(root, context, false);
            assertEquals(Map.of(1L, "initial"), cachedLog(cache, trunk, true, context));
        } finally {
            context.dispose();
        }
        // Read from disk alone: the disposed context fails any repository access.
        LogCache reopened = new LogCacheManager(caches).findCache(trunk);
        assertEquals(Map.of(1L, "initial"), cachedLog(reopened, trunk, false, context));
    }

    /**
     * Asks for revisions 2 down to 0 and maps each revision to its message, sorted by the TreeMap.
     * The two flags before source are passed as !refresh and refresh, so a refreshing read and a
     * disk-only read differ only there.
     */
    private static Map cachedLog(LogCache cache, SvnUrl url, boolean refresh, ClientContext source) {
        Map messages = new TreeMap();
        cache.fetchLog(url, null, null, RevisionSpec.of(2), RevisionSpec.of(0), false, true, false,
                entry -> messages.put(((EntryEvent) entry).getRevision(), ((EntryEvent) entry).getMessage()), !refresh, refresh, source, null, null, null);
        return messages;
    }

    private String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).directory(temp).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        return output;
    }
}
