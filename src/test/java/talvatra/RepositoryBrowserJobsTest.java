package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Iterator;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The repository browser's jobs against a local file:// repository: its listing and its row menu. */
class RepositoryBrowserJobsTest {

    @TempDir
    File temp;

    private ClientContext context;
    private String trunk;

    @BeforeEach
    void createRepository() throws Exception {
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        trunk = SvnUrl.fromFile(repo).toEncodedString() + "/trunk";
        File tree = new File(temp, "tree");
        tree.mkdirs();
        Files.write(new File(tree, "a.txt").toPath(), "one\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(tree, "b.txt").toPath(), "two\n".getBytes(StandardCharsets.UTF_8));
        run("svn", "import", "-q", "-m", "initial", tree.getPath(), trunk);
        run("svn", "mkdir", "-q", "-m", "later", trunk + "/dir");
        context = ClientContext.create();
    }

    @AfterEach
    void dispose() {
        context.dispose();
    }

    @Test
    void listingShowsEachFilesLastChangedRevision() throws Exception {
        RevisionRootNode root = RevisionRootNode.create(SvnUrl.parse(trunk), () -> { });
        new RepositoryScanner(root, new ScanListener() {
            @Override
            public void onScanStart(DirectoryNode node) {
            }

            @Override
            public void onScanEnd(DirectoryNode node) {
            }
        }, context).scan(Collections.singleton(root), new Hit(RepoPath.ROOT, null), ProgressScope.NONE, AuthCredentials2.DEFAULT);
        Iterator files = root.getFiles().iterator();
        FileNode a = (FileNode) files.next();
        assertEquals(2L, a.getRevision());
        assertEquals("1", new RevisionColumn2().getText(a));
    }

    static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
    }
}
