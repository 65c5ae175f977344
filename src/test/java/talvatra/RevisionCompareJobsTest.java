package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Show Changes of the log window: the changed files of one revision as the compare window, which the licence opens, gets them. */
class RevisionCompareJobsTest {

    @TempDir
    File temp;

    @Test
    void changesOfARevisionFollowAMoveToItsSource() throws Exception {
        String root = SvnUrl.fromFile(temp).toEncodedString();
        run("svnadmin", "create", temp.getPath());
        run("svnmucc", "-m", "r1", "-U", root, "mkdir", "trunk", "put", "/dev/null", "trunk/a.txt", "put", "/dev/null", "trunk/b.txt");
        run("svnmucc", "-m", "r2", "-U", root, "mv", "trunk/a.txt", "trunk/c.txt", "put", "pom.xml", "trunk/b.txt");
        List shown = new ArrayList();
        MergeProgress window = new MergeProgress() {
            public void showResult(DirectoryNode2 changes) {
                for (Object file : ((DirectoryNode2) changes.getSubdirectories().get(0)).getFiles()) {
                    ChangeStatus state = ((ChangeEntry) file).getState();
                    shown.add(((ChangeEntry) file).getPath() + " " + state.getStatus() + " from " + state.getLeftLocation());
                }
            }

            public void close() {
            }
        };
        RevisionCompareTask.create(new LockInfo(SvnUrl.parse(root + "/trunk"), 2), true, ClientContext::create, (RepositoryContext2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{RepositoryContext2.class}, (proxy, method, args) -> method.getName().equals("getCompareTools") ? new BinaryMimeSettings() : null), () -> null, window).run(ProgressScope.NONE, OperationHandle.createDefault()).runInEdt(null);
        assertEquals(List.of("/trunk/b.txt modified from " + root + "/trunk/b.txt@1", "/trunk/c.txt unchanged from " + root + "/trunk/a.txt@1"), shown);
    }

    private static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        assertEquals(0, process.waitFor(), new String(process.getInputStream().readAllBytes()));
    }
}
