/*
 * Checks out a two-file working copy from a fresh repository before each test, and runs the status
 * cache service on a separate data directory against it. The tests query file states through the
 * service's state store, follow change events after indexing, round-trip the preferences page's
 * path list through saved settings, and run one shell connection through StateStreamer. Waits are
 * bounded polling loops, so a missing state or event fails the test after about ten seconds rather
 * than hanging it.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The shell integration's jobs: the status cache the program starts, the changes it follows on disk, and the preferences page. */
class ShellIntegrationJobsTest {

    @TempDir
    File temp;

    /**
     * Working copy of trunk, holding a.txt and sub/b.txt with their imported content.
     */
    private File wc;
    /**
     * Directory the status cache service and its preferences are kept in.
     */
    private File data;

    @BeforeEach
    void checkOut() throws Exception {
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        File tree = new File(temp, "tree");
        new File(tree, "sub").mkdirs();
        Files.write(new File(tree, "a.txt").toPath(), "one\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(tree, "sub/b.txt").toPath(), "one\n".getBytes(StandardCharsets.UTF_8));
        run("svn", "import", "-q", "-m", "initial", tree.getPath(), SvnUrl.fromFile(repo).toEncodedString() + "/trunk");
        wc = new File(temp, "wc");
        run("svn", "checkout", "-q", SvnUrl.fromFile(repo).toEncodedString() + "/trunk", wc.getPath());
        data = new File(temp, "data");
        data.mkdirs();
    }

    @Test
    void stateRequestReflectsAFileChangedOnDisk() throws Exception {
        // Saved on the same directory before the service starts there, so the working copy is
        // among its roots from the first request.
        StatusCachePreferences roots = StatusCachePreferences.forDirectory(data);
        roots.setRootPaths(Collections.singleton(wc.getPath()));
        roots.save();
        StatusCacheService service = StatusCacheService.start(data);
        try {
            File a = new File(wc, "a.txt");
            // The first query gives the imported state; each later one polls until the cache has
            // seen the change on disk.
            assertEquals("unchanged", state(service, a));
            Files.write(a.toPath(), "two\n".getBytes(StandardCharsets.UTF_8));
            assertEquals("modified", awaitState(service, a, "modified"));
            // Written back once the cache has let go of its states and loads them again.
            Thread.sleep(2000);
            // Restoring the imported content must bring the state back to unchanged rather than
            // leave it modified.
            Files.write(a.toPath(), "one\n".getBytes(StandardCharsets.UTF_8));
            assertEquals("unchanged", awaitState(service, a, "unchanged"));
        } finally {
            service.close();
        }
    }

    @Test
    void followedWorkingCopyReportsAFileChangedOnDisk() throws Exception {
        StatusCacheService service = StatusCacheService.start(data);
        // A thread-safe list, since the listener and the polling loop below may run on different
        // threads.
        List changed = new CopyOnWriteArrayList();
        service.addListener(event -> changed.add(event.getPath()));
        try {
            // The lock is taken before index is called, so a notification from the refresh cycle
            // cannot arrive before wait starts. wait releases the lock and returns on notify or
            // after 10 seconds.
            synchronized (RefreshScheduler.cycleLock) {
                service.index(wc);
                RefreshScheduler.cycleLock.wait(10000);
            }
            File b = new File(wc, "sub/b.txt");
            Files.write(b.toPath(), "two\n".getBytes(StandardCharsets.UTF_8));
            // Polls up to 50 times at 200 ms, 10 seconds in all, for b's event.
            for (int i = 0; i < 50 && !changed.contains(b.getPath()); i++) {
                Thread.sleep(200);
            }
            // Equality, not containment: the edit must produce exactly one event, for b alone.
            assertEquals(List.of(b.getPath()), changed);
        } finally {
            service.close();
        }
    }

    @Test
    void pathRemovedOnThePageStaysRemovedAfterARestart() throws Exception {
        // The settings stores and the page share these paths; the three stores built on them stand
        // for three runs of the program.
        AppPaths paths = new AppPaths(temp, data);
        File kept = new File(wc, "sub");
        SettingsStore2 store = new SettingsStore2(paths, new HashSet());
        store.getSettings().getApplicability().setCustomPaths(List.of(wc.getPath(), kept.getPath()));
        store.saveSettings();

        SettingsStore2 restarted = new SettingsStore2(paths, new HashSet());
        Settings settings = restarted.getSettings();
        new Environment(Display.getDefault());
        Shell shell = new Shell(Display.getDefault());
        try {
            MacIntegrationPage page = new MacIntegrationPage(() -> shell);
            Control control = page.createControl(shell);
            page.reportEntry(settings.getShellIntegration(), settings, new ConnectionListenerImpl());
            org.eclipse.swt.widgets.List list = (org.eclipse.swt.widgets.List) find(control, org.eclipse.swt.widgets.List.class, null);
            // Row 0 is the working-copy root, first among the saved custom paths; the selection is
            // announced with a Selection event before Remove is pressed.
            list.select(0);
            list.notifyListeners(SWT.Selection, null);
            find(control, Button.class, "Remove").notifyListeners(SWT.Selection, null);
            page.reportEntry(settings.getShellIntegration(), settings);
            restarted.saveSettings();
        } finally {
            shell.dispose();
        }

        // A third store on the same paths reads what the second one saved, as a restart would.
        ApplicabilitySettings saved = new SettingsStore2(paths, new HashSet()).getSettings().getApplicability();
        assertEquals(List.of(kept.getPath()), saved.getCustomPaths());
        DriveApplicabilityResolver resolver = new DriveApplicabilityResolver(saved);
        // A file under the kept custom path resolves to NONE, while one under the removed root
        // resolves to STATUS.
        assertEquals(Applicability.NONE, resolver.resolveApplicability(new File(kept, "b.txt").getPath()));
        assertEquals(Applicability.STATUS, resolver.resolveApplicability(new File(wc, "a.txt").getPath()));
    }

    @Test
    void statesConnectionEndsOnceTheShellHasClosedIt() throws Exception {
        StatusCachePreferences roots = StatusCachePreferences.forDirectory(data);
        roots.setRootPaths(Collections.singleton(wc.getPath()));
        roots.save();
        StatusCacheService service = StatusCacheService.start(data);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        AtomicBoolean closed = new AtomicBoolean();
        // The shell sends one request and closes its side; writes fail once the test has closed the
        // socket too, so a connection that goes on serving still ends.
        OutputStream socketOut = new OutputStream() {
            @Override
            public synchronized void write(int b) throws IOException {
                if (closed.get()) {
                    throw new IOException("Socket closed");
                }
                sent.write(b);
            }
        };
        File a = new File(wc, "a.txt");
        // The reader holds one path followed by a blank line. Replies go to the fake socket, and
        // the streamer's tasks run on the single-thread executor.
        StateStreamer streamer = new StateStreamer(new BufferedReader(new StringReader(a.getPath() + "\n\n")), new OutputStreamWriter(socketOut),
                service.getStates(), new DriveApplicabilityResolver(new ApplicabilitySettings()), executor::execute);
        try {
            streamer.start();
            streamer.join(10000);
            assertFalse(streamer.isAlive());
            // busy lines are stripped before comparing, so only the path with its tab-separated
            // state and the closing blank line must remain.
            assertEquals(a.getPath() + "\tunchanged\n\n", sent.toString(StandardCharsets.UTF_8).replace("busy\n", ""));
        } finally {
            // Once closed is set, every further write throws, so a streamer still running ends and
            // the second join can return.
            closed.set(true);
            streamer.join(10000);
            executor.shutdownNow();
            service.close();
        }
    }

    private static Control find(Control control, Class type, String text) {
        // The control itself is tested before its children. When a text is given the match is cast
        // to Button, so a text is only passed together with the Button type.
        if (type.isInstance(control) && (text == null || text.equals(((Button) control).getText()))) {
            return control;
        }
        if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                Control found = find(child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String awaitState(StatusCacheService service, File file, String expected) throws InterruptedException {
        String state = null;
        // Sleeps before each query, up to 50 times at 200 ms, and returns the last state seen, so
        // a failed assertion shows it.
        for (int i = 0; i < 50 && !expected.equals(state); i++) {
            Thread.sleep(200);
            state = state(service, file);
        }
        return state;
    }

    private static String state(StatusCacheService service, File file) {
        Map states = new HashMap();
        // Asks for one path given as a string, then reads the result map with the File as key;
        // String.valueOf turns a missing entry into "null".
        service.getStates().process(Collections.singletonList(file.getPath()), new ArrayList(), states);
        return String.valueOf(states.get(file));
    }

    private void run(String... command) throws Exception {
        // Runs in the temp directory. Output is read before waitFor so a full pipe cannot stall
        // the process, and a non-zero exit throws with the command and its combined output.
        Process process = new ProcessBuilder(command).directory(temp).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", command) + ": " + output);
        }
    }
}
