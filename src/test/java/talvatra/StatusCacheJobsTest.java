package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The status cache the program starts: the shell's state requests, and the changes it follows on disk. */
class StatusCacheJobsTest {

    @TempDir
    File temp;

    @Test
    void stateRequestReflectsAFileChangedOnDisk() throws Exception {
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        File tree = new File(temp, "tree");
        tree.mkdirs();
        Files.write(new File(tree, "a.txt").toPath(), "one\n".getBytes(StandardCharsets.UTF_8));
        run("svn", "import", "-q", "-m", "initial", tree.getPath(), SvnUrl.fromFile(repo).toEncodedString() + "/trunk");
        File wc = new File(temp, "wc");
        run("svn", "checkout", "-q", SvnUrl.fromFile(repo).toEncodedString() + "/trunk", wc.getPath());
        File data = new File(temp, "data");
        data.mkdirs();
        StatusCachePreferences roots = StatusCachePreferences.forDirectory(data);
        roots.setRootPaths(Collections.singleton(wc.getPath()));
        roots.save();
        StatusCacheService service = StatusCacheService.start(data);
        try {
            File a = new File(wc, "a.txt");
            assertEquals("unchanged", state(service, a));
            Files.write(a.toPath(), "two\n".getBytes(StandardCharsets.UTF_8));
            assertEquals("modified", awaitState(service, a, "modified"));
            // Written back, after the cache let go of its states and loads them again.
            Thread.sleep(2000);
            Files.write(a.toPath(), "one\n".getBytes(StandardCharsets.UTF_8));
            assertEquals("unchanged", awaitState(service, a, "unchanged"));
        } finally {
            service.close();
        }
    }

    private static String awaitState(StatusCacheService service, File file, String expected) throws InterruptedException {
        String state = null;
        for (int i = 0; i < 50 && !expected.equals(state); i++) {
            Thread.sleep(200);
            state = state(service, file);
        }
        return state;
    }

    private static String state(StatusCacheService service, File file) {
        Map states = new HashMap();
        List relevant = new ArrayList();
        service.getStates().process(Collections.singletonList(file.getPath()), relevant, states);
        return String.valueOf(states.get(file));
    }

    private void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).directory(temp).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", command) + ": " + output);
        }
    }
}
