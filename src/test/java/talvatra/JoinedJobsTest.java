package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The patch, status and unlock jobs the project window's menu entries run, against a local file:// repository. */
class JoinedJobsTest {

    @TempDir
    File temp;

    private ClientContext context;
    private String trunk;
    private File wc;
    private File a;

    @BeforeEach
    void createRepository() throws Exception {
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        trunk = SvnUrl.fromFile(repo).toEncodedString() + "/trunk";
        File tree = new File(temp, "tree");
        tree.mkdirs();
        Files.write(new File(tree, "a.txt").toPath(), "one\ntwo\n".getBytes(StandardCharsets.UTF_8));
        run("svn", "import", "-q", "-m", "initial", tree.getPath(), trunk);
        wc = new File(temp, "wc");
        run("svn", "checkout", "-q", trunk, wc.getPath());
        a = new File(wc, "a.txt");
        context = ClientContext.create();
    }

    @AfterEach
    void dispose() {
        context.dispose();
    }

    @Test
    void patchOfALocalChangeAppliesToAnotherWorkingCopy() throws Exception {
        Files.write(a.toPath(), "one\nTWO\n".getBytes(StandardCharsets.UTF_8));
        File patch = new File(temp, "change.patch");
        new PatchGenerator(location(wc, RepoPath.ROOT), ChangeKind4.INFINITY, patch, null).perform(context, ProgressScope.NONE, OperationHandle.createDefault());
        File other = new File(temp, "other");
        run("svn", "checkout", "-q", trunk, other.getPath());
        context.forSink(Runnable::run).createPatch(patch, location(other, RepoPath.ROOT), false, false, false, false, (fromPatch, patchPath, rejectPath) -> false);
        assertEquals("one\nTWO\n", new String(Files.readAllBytes(new File(other, "a.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    void statusOfAFileBelowTheRootIsItsOwn() throws Exception {
        Files.write(a.toPath(), "changed\n".getBytes(StandardCharsets.UTF_8));
        Status2 status = WorkingCopyStatus.getStatus(a, context);
        assertNotNull(status);
        assertEquals(a.getPath(), StatusInfo.of(status, null).getPath().toFile().getPath());
    }

    @Test
    void unlockReleasesTheRepositoryLockOfTheFile() throws Exception {
        context.createClient().lockWithComment(Collections.singleton(a.getPath()), "editing", false);
        RepositoryRoot root = new RepositoryRoot(wc, null);
        new UnlockOperation(List.of(WorkingPath.of(location(wc, RepoPath.parse("a.txt")), false)), false, EnvironmentLookup.forRoot(root))
                .execute(context, new ExecutionContext() {
                    @Override
                    public ProgressSink sinkFor(ProgressScope progress, CancelToken cancel) {
                        return Runnable::run;
                    }

                    @Override
                    public void report(String message) {
                    }
                }, new CommandInput() { }, ProgressScope.NONE, OperationHandle.createDefault());
        assertNull(context.createClient().getStatus(a, true).getReposLock());
    }

    private static RepositoryLocation location(File dir, RepoPath path) {
        return new RepositoryLocation(path, new RepositoryRoot(dir, null));
    }

    private void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).directory(temp).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
    }
}
