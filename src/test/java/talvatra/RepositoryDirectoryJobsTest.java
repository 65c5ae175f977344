package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The repository browser's Create Directory job: the directory and its missing parents in one commit. */
class RepositoryDirectoryJobsTest {

    @TempDir
    File temp;

    @Test
    void directoryIsCreatedWithItsParentsInOneCommitWithTheMessage() throws Exception {
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        String root = SvnUrl.fromFile(repo).toEncodedString();
        run("svn", "mkdir", "-q", "-m", "initial", root + "/trunk");
        new StandardLayoutTask(SvnUrl.parse(root + "/trunk"), RepoPath.parse("proj/sub"), false, "made", ClientContext::create, () -> null)
                .run(ProgressScope.NONE, new CancelToken() {
                    public boolean isCancelled() { return false; }
                    public void setCancelled(boolean cancelled) { }
                });
        assertEquals("trunk/\ntrunk/proj/\ntrunk/proj/sub/\n", run("svn", "ls", "-R", root));
        assertEquals("made\n", run("svn", "propget", "--revprop", "-r", "2", "svn:log", root));
    }

    private String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).directory(temp).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        return output;
    }
}
