package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The working-copy commands of the project window's Project, Query and Repository menus, against a local file:// repository. */
class WorkingCopyCommandsTest {

    @TempDir
    File temp;

    private ClientContext context;
    private String trunk;
    private File wc;

    @BeforeEach
    void createRepository() throws Exception {
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        trunk = SvnUrl.fromFile(repo).toEncodedString() + "/trunk";
        File tree = new File(temp, "tree");
        write(new File(tree, "a.txt"), "one\n");
        write(new File(tree, "src/lib/util.c"), "a\n");
        run("svn", "import", "-q", "-m", "initial", tree.getPath(), trunk);
        wc = checkout("wc");
        context = ClientContext.create();
    }

    @AfterEach
    void dispose() {
        context.dispose();
    }

    @Test
    void ignoreAddsTheNameOfTheFileToItsOwnDirectory() throws Exception {
        write(new File(wc, "src/new2.c"), "y\n");
        execute(new IgnoreOperation(List.of(location("src/new2.c")), null));
        assertEquals("new2.c", run("svn", "propget", "svn:ignore", new File(wc, "src").getPath()).trim());
    }

    @Test
    void baseFileOfAFileBelowTheRootIsNamedAfterTheFile() {
        File base = CompareOperation.createBaseFile(location("src/lib/util.c"), null, "base", context);
        assertEquals("base_util.c", base.getName());
    }

    @Test
    void lockOfAFileLockedElsewhereFailsWithTheRepositorysReason() throws Exception {
        File other = checkout("other");
        run("svn", "lock", "-q", "-m", "mine", new File(other, "a.txt").getPath());
        ConflictException refused = assertThrows(ConflictException.class,
                () -> execute(new LockOperation(List.of(location("a.txt")), "edit", false, false, null, null)));
        assertTrue(refused.getMessage().contains("already locked"), refused.getMessage());
    }

    private RepositoryLocation location(String path) {
        return new RepositoryLocation(RepoPath.parse(path), new RepositoryRoot(wc, null));
    }

    private void execute(Command command) throws Exception {
        command.execute(context, new ExecutionContext() {
            @Override
            public ProgressSink sinkFor(ProgressScope progress, CancelToken cancel) {
                return Runnable::run;
            }

            @Override
            public void report(String message) {
            }
        }, new CommandInput() { }, ProgressScope.NONE, OperationHandle.createDefault());
    }

    private File checkout(String name) throws Exception {
        File dir = new File(temp, name);
        run("svn", "checkout", "-q", trunk, dir.getPath());
        return dir;
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).directory(temp).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        return output;
    }
}
