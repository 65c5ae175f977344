package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Show Changes of the log window: the changed files of one revision as the revision compare window gets them, behind the licence check that opens it. */
class RevisionCompareJobsTest {

    @TempDir
    File temp;

    @Test
    void changesOfARevisionFollowAMoveToItsSourceInsteadOfADeletion() throws Exception {
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        SvnUrl root = SvnUrl.fromFile(repo);
        write(new File(temp, "tree/trunk/a.txt"), "one\n");
        write(new File(temp, "tree/trunk/b.txt"), "two\n");
        run("svn", "import", "-q", "-m", "initial", new File(temp, "tree").getPath(), root.toEncodedString());
        File wc = new File(temp, "wc");
        run("svn", "checkout", "-q", root + "/trunk", wc.getPath());
        run("svn", "mv", "-q", new File(wc, "a.txt").getPath(), new File(wc, "c.txt").getPath());
        write(new File(wc, "b.txt"), "three\n");
        run("svn", "commit", "-q", "-m", "move and edit", wc.getPath());

        RepositoryContext2 environment = (RepositoryContext2) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{RepositoryContext2.class},
                (proxy, method, args) -> method.getName().equals("getCompareTools") ? new BinaryMimeSettings() : null);
        List shown = new ArrayList();
        MergeProgress window = new MergeProgress() {
            public void showResult(DirectoryNode2 changes) {
                // The tree starts at the repository root, where the revision was looked up.
                for (Object file : ((DirectoryNode2) changes.getSubdirectories().get(0)).getFiles()) {
                    ChangeStatus state = ((ChangeEntry) file).getState();
                    shown.add(((ChangeEntry) file).getPath() + " " + state.getStatus() + " from " + state.getLeftLocation().getUrl().getPathRelativeTo(root) + "@" + state.getLeftLocation().getRevision());
                }
            }

            public void close() {
            }
        };
        DialogDisplayer displayer = () -> null;
        RevisionCompareTask.create(new LockInfo(SvnUrl.parse(root + "/trunk"), 2), true, ClientContext::create, environment, displayer, window)
                .run(ProgressScope.NONE, OperationHandle.createDefault()).runInEdt(displayer);
        assertEquals(List.of("/trunk/b.txt modified from /trunk/b.txt@1", "/trunk/c.txt unchanged from /trunk/a.txt@1"), shown);
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    private void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).directory(temp).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
    }
}
