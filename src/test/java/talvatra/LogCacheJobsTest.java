package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipFile;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The log cache commands of the transactions window: the cache dialog's buttons, the rebuild of all revisions and the obfuscated copy of a cache. */
class LogCacheJobsTest {

    @Test
    void removeAndRebuildFollowTheSelectedCacheEntry() {
        Display display = Display.getDefault();
        new Environment(display);
        LogCache cache = new LogCache((File) null);
        CacheEntry entry = new CacheEntry(SvnUrl.parse("file:///repo"), cache);
        LogCacheDialog dialog = new LogCacheDialog(List.of(entry), null, Runnable::run, new CacheSnapshot(cache), new WorkingCopyHolder() { }, display::getActiveShell);
        // Collects two readings of the [remove, rebuild] enabled states: one before any row is
        // selected and one after the first row is selected.
        List states = new ArrayList();
        // Queued before dialog.open, which blocks in the dialog's event loop. This code runs
        // inside that loop once the window exists.
        display.asyncExec(() -> {
            Shell shell = shell(display, Texts.logCacheDialogTitle());
            states.add(buttonStates(shell));
            Table table = (Table) find(shell, Table.class);
            table.setSelection(0);
            // SWT's setSelection sends no Selection event, so the test notifies the listeners by
            // hand. That is what makes the dialog react to the new row.
            table.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
            // The second reading is taken 300 ms after the event. Closing the shell afterwards
            // ends the loop, so open returns to the assertion.
            display.timerExec(300, () -> {
                states.add(buttonStates(shell));
                shell.close();
            });
        });
        dialog.open(CommandContext.DUMMY);
        // Expected: both buttons are disabled while nothing is selected, and both are enabled once
        // the single entry is selected.
        assertEquals(List.of(List.of(false, false), List.of(true, true)), states);
    }

    /** Rebuild Log Cache of all revisions needs no start revision; "Starting with" does. */
    @Test
    void rebuildOfAllRevisionsNeedsNoStartRevision() {
        Display display = Display.getDefault();
        new Environment(display);
        RebuildLogCacheDialog dialog = new RebuildLogCacheDialog(true, 5, display::getActiveShell);
        List states = new ArrayList();
        // Runs inside execute's event loop, which blocks the test until this code closes the
        // shell.
        display.asyncExec(() -> {
            // First reading is taken with the choice the dialog starts with. Per the test's doc
            // comment, the all-revisions choice needs no start revision, so OK is expected to be
            // enabled.
            states.add(dialog.getOkButton().isEnabled());
            for (Object button : findAll(dialog.getShell(), Button.class)) {
                // Choosing the Starting with radio and firing Selection by hand makes the dialog
                // ask for a start revision, so OK is expected to be disabled afterwards.
                if ("Starting with".equals(((Button) button).getText())) {
                    ((Button) button).setSelection(true);
                    ((Button) button).notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
                }
            }
            states.add(dialog.getOkButton().isEnabled());
            dialog.getShell().close();
        });
        dialog.execute(null);
        assertEquals(List.of(true, false), states);
    }

    @Test
    void obfuscatedCopyOfALogCacheGoesIntoAZipWithTheMappingOfItsNames(@TempDir File temp) throws Exception {
        Display display = Display.getDefault();
        new Environment(display);
        SvnUrl root = repositoryWithTrunk(temp);
        LogCache caches = LogCache.load(new File(temp, "logcache.xml"), new HashSet());
        ClientContext context = ClientContext.create();
        LogCache cache = caches.open(root, root, context, null, false, false, false);
        // Fetches revisions 1 down to 0 into the cache so there is content to copy. The entry
        // consumer ignores each entry.
        cache.fetchLog(root, null, null, RevisionSpec.of(1), RevisionSpec.of(0), false, true, false, entry -> { }, false, true, context, null, null, null);
        File zip = new File(temp, "cache.zip");
        File mapping = new File(temp, "cache.map");
        // execute2 returns an EdtAction, and the test tells success from failure by the result's
        // type.
        EdtAction result = new ObfuscateLogCacheOperation(root, zip, mapping, ClientContext::create, caches, display::getActiveShell)
                .execute2(context, ProgressScope.NONE, OperationHandle.createDefault());
        context.dispose();
        assertTrue(result instanceof ObfuscationSuccessResult);
        List names = new ArrayList();
        try (ZipFile file = new ZipFile(zip)) {
            file.stream().forEach(entry -> names.add(entry.getName()));
        }
        // Two entries are expected in the zip. Their names are shown if the count differs.
        assertEquals(2, names.size(), names.toString());
        Properties names2 = new Properties();
        try (InputStream in = new FileInputStream(mapping)) {
            names2.load(in);
        }
        // The mapping is read as a Properties file. Its values must include the real path name
        // trunk and the real commit message from repositoryWithTrunk, so the zip holds replaced
        // names and the mapping leads back to the originals.
        assertTrue(names2.containsValue("trunk") && names2.containsValue("secret message"), names2.toString());
    }

    /** Rebuild Log Cache of all revisions, as its task runs it, reads the revisions committed since the cache was last updated too. */
    @Test
    void rebuildOfAllRevisionsReachesTheLatestRevision(@TempDir File temp) throws Exception {
        SvnUrl root = repositoryWithTrunk(temp);
        LogCache caches = LogCache.load(new File(temp, "logcache.xml"), new HashSet());
        ClientContext context = ClientContext.create();
        LogCache cache = caches.open(root, root, context, null, false, false, false);
        // The cache is brought up to revision 1, the only revision the repository has so far.
        cache.update(root, context, null, null);
        // Commits revision 2 without going through the cache, so the cache lags by one revision.
        run(temp, "svn", "mkdir", "-q", "-m", "second", root + "/branches");
        UpdateRevisionsOperation.updateRevisions(new LockInfo(root, 0), context, ProgressScope.NONE, AuthCredentials2.DEFAULT, caches, false, null);
        context.dispose();
        // The rebuild has to fetch revision 2 itself for the latest revision to read 2 rather than
        // 1.
        assertEquals(2L, cache.getLatestRevision());
    }

    /** Whether Remove Cache and Rebuild Log Cache can be pressed. */
    private static List buttonStates(Shell shell) {
        // One state is added per matching button, in label order: Remove Cache first, then Rebuild
        // Log Cache.
        List states = new ArrayList();
        for (String label : new String[]{LabelFormatter.toActionLabel(Texts.removeCacheText()), Strings.rebuildLogCacheName()}) {
            for (Object button : findAll(shell, Button.class)) {
                // SWT marks mnemonics with & in button text, so it is stripped before comparing
                // with the plain label.
                if (label.equals(((Button) button).getText().replace("&", ""))) {
                    states.add(((Button) button).isEnabled());
                }
            }
        }
        return states;
    }

    /** A new repository whose first revision makes trunk. */
    private static SvnUrl repositoryWithTrunk(File temp) throws Exception {
        File repo = new File(temp, "repo");
        run(temp, "svnadmin", "create", repo.getPath());
        SvnUrl root = SvnUrl.fromFile(repo);
        // This commit message and the name trunk are the originals the mapping test later looks
        // for.
        run(temp, "svn", "mkdir", "-q", "-m", "secret message", root + "/trunk");
        return root;
    }

    private static void run(File directory, String... command) throws Exception {
        // stderr is merged into stdout and read fully before waitFor. The child process cannot
        // stall on a full pipe, and the output explains a nonzero exit code.
        Process process = new ProcessBuilder(command).directory(directory).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
    }

    private static Shell shell(Display display, String title) {
        for (Shell shell : display.getShells()) {
            // Disposed shells are skipped, since SWT throws when getText is called on one.
            if (!shell.isDisposed() && title.equals(shell.getText())) {
                return shell;
            }
        }
        throw new AssertionError("No window " + title);
    }

    /**
     * Takes the first match in depth-first order. It throws IndexOutOfBoundsException if there is
     * none.
     */
    private static Control find(Composite parent, Class type) {
        return (Control) findAll(parent, type).get(0);
    }

    /**
     * Depth-first and parent before children: a composite that matches is added before its own
     * descendants.
     */
    private static List findAll(Composite parent, Class type) {
        List found = new ArrayList();
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child)) {
                found.add(child);
            }
            if (child instanceof Composite) {
                found.addAll(findAll((Composite) child, type));
            }
        }
        return found;
    }
}
