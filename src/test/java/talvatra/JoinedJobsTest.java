package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The patch, status, lock, unlock and commit-preparing jobs and the selection rules the project window's menu entries run, against a local file:// repository. */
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
        // The trunk URL is the repository's encoded file URL with "/trunk" appended.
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
        // Writes a patch of every change under the working-copy root, at depth INFINITY, to
        // change.patch.
        new PatchGenerator(location(wc, RepoPath.ROOT), ChangeKind4.INFINITY, patch, null).perform(context, ProgressScope.NONE, OperationHandle.createDefault());
        File other = new File(temp, "other");
        run("svn", "checkout", "-q", trunk, other.getPath());
        // Sinks run their work inline, and the last callback answers false to every call.
        context.forSink(Runnable::run).createPatch(patch, location(other, RepoPath.ROOT), false, false, false, false, (fromPatch, patchPath, rejectPath) -> false);
        assertEquals("one\nTWO\n", new String(Files.readAllBytes(new File(other, "a.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    void statusOfAFileBelowTheRootIsItsOwn() throws Exception {
        Files.write(a.toPath(), "changed\n".getBytes(StandardCharsets.UTF_8));
        // The status asked for a single file must describe that file, not the working-copy root.
        Status2 status = WorkingCopyStatus.getStatus(a, context);
        assertNotNull(status);
        assertEquals(a.getPath(), StatusInfo.of(status, null).getPath().toFile().getPath());
    }

    @Test
    void unlockReleasesTheRepositoryLockOfTheFile() throws Exception {
        // The file is locked in the repository through the client before the unlock operation
        // runs.
        context.createClient().lockWithComment(Collections.singleton(a.getPath()), "editing", false);
        RepositoryRoot root = new RepositoryRoot(wc, null);
        // The ExecutionContext stub runs sink work inline and drops messages, so the unlock has
        // finished when execute returns.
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

    @Test
    void lockAndEditWithTheDialogsPresetStealsTheLockHeldInAnotherWorkingCopy() throws Exception {
        Display display = Display.getDefault();
        try {
            new Environment(display);
            // svn:needs-lock plus a lock taken in a second checkout means that locking a.txt in wc
            // only works if the existing lock is stolen.
            run("svn", "propset", "-q", "svn:needs-lock", "*", a.getPath());
            run("svn", "commit", "-q", "-m", "needs lock", wc.getPath());
            File other = new File(temp, "other");
            run("svn", "checkout", "-q", trunk, other.getPath());
            run("svn", "lock", "-q", "-m", "held", new File(other, "a.txt").getPath());
            RunnableQueue queue = RunnableQueue.createDefault(new ExecutionContext() {
                @Override
                public ProgressSink sinkFor(ProgressScope progress, CancelToken cancel) {
                    return Runnable::run;
                }

                @Override
                public void report(String message) {
                }
            });
            // The proxy answers getRunnableQueue, getItemRevision and getDialogDisplayer by method
            // name and returns null for every other method.
            ActionContext actions = (ActionContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ActionContext.class},
                    (proxy, method, args) -> method.getName().equals("getRunnableQueue") ? queue
                            : method.getName().equals("getItemRevision") ? (ItemRevision) ClientContext::create
                            : method.getName().equals("getDialogDisplayer") ? (DialogDisplayer) () -> null : null);
            // The change output and the text style are stubs that discard everything or return
            // null and 0.
            ChangeOutput output = title -> new ChangeSink() {
                public void setText(String text) { }
                public void record(NotifyChange change) { }
                public void report(ChangeType type, WorkingPath path, String message, NotifyFlags flags) { }
                public void finish(String statusText, boolean success) { }
            };
            TextStyleSettings style = new TextStyleSettings() {
                public FontFactory getFont() { return null; }
                public int getColumnLimit() { return 0; }
            };
            LockConfirmationDialog dialog = new LockConfirmationDialog("Lock a.txt?", (text, displayer, parent) -> new MessageTextPanel(text, style, parent), () -> null);
            // Lock and Edit with the check boxes as the dialog presets them: not recursive, steal existing locks.
            display.asyncExec(() -> {
                for (Object control : JoinedRepeatsTest.collect(dialog.getShell(), new ArrayList())) {
                    if (control instanceof Button && LockDialogText.okLabel().equals(((Button) control).getText().replace("&", ""))) {
                        ((Button) control).notifyListeners(SWT.Selection, null);
                        return;
                    }
                }
            });
            dialog.execute(new LockDialogHandler(List.of(location(wc, RepoPath.parse("a.txt"))), dialog, actions, List.of(), output,
                    EnvironmentLookup.forRoot(new RepositoryRoot(wc, null))));
            // The lock work runs on the queue after the dialog closes. The test polls every 50 ms,
            // for at most 30 seconds, until the queue is idle, and shuts it down before checking
            // the result.
            for (long end = System.currentTimeMillis() + 30000; queue.isBusy() && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
            }
            queue.shutdown();
            // A local lock on a.txt and a writable file show that the lock was stolen and the
            // needs-lock file was made editable.
            assertNotNull(context.createClient().getStatus(a, false).getLocalLock());
            assertTrue(a.canWrite());
        } finally {
            // The display is disposed even when an assertion fails.
            display.dispose();
        }
    }

    @Test
    void preCommitHookOfTheUserGetsTheMessageAndFilesAndOnlyExitZeroLetsTheCommitGo() throws Exception {
        File settings = new File(temp, "settings");
        File hook = new File(settings, "hooks/pre-commit");
        hook.getParentFile().mkdirs();
        // The hook prints "checked" and its second argument, then exits with grep's status. That
        // status is 0 only if the file named by its first argument contains "#" followed by a
        // digit. So "no ticket" gives 1 and "fixes #12" gives 0.
        Files.write(hook.toPath(), "#!/bin/sh\necho checked \"$2\"\ngrep -q '#[0-9]' \"$1\"\n".getBytes(StandardCharsets.UTF_8));
        hook.setExecutable(true);
        CommitController controller = controller(settings);
        List codes = new ArrayList();
        CommitLog refused = controller.createCommitLog();
        // codes::add receives each run's exit code in call order.
        refused.run("no ticket", List.of(a), codes::add);
        controller.createCommitLog().run("fixes #12", List.of(a), codes::add);
        assertEquals(List.of(1, 0), codes);
        // The refused run captured the hook's echo line, whose second argument was a's absolute
        // path.
        assertEquals(List.of("checked " + a.getAbsolutePath()), refused.getLines());
    }

    @Test
    void commitMessageStartsWithTheLogTemplateOfTheWorkingCopyRoot() throws Exception {
        // The template is set on the working-copy root. The expected initial message is only
        // "Ticket:", so neither the "#" line nor the trailing line break appears.
        run("svn", "propset", "-q", "tsvn:logtemplate", "Ticket:\n# what and why\n", wc.getPath());
        ViewState state = new ViewState(Set.of(), Set.of(), null, new CommitScope(location(wc, RepoPath.ROOT), SvnUrl.parse(trunk)),
                new ItemCollection(), null, Set.of(), 1);
        CommitController controller = controller(new File(temp, "settings"));
        controller.prepareCommit(Set.of(state));
        assertEquals("Ticket:", controller.getMessageSource().getInitialMessage(state.getLabel()));
    }

    @Test
    void fileMissingOnDiskIsNotFlaggedSoTheSelectionDeniesOpeningIt() throws Exception {
        File b = new File(wc, "b.txt");
        Files.write(b.toPath(), "b\n".getBytes(StandardCharsets.UTF_8));
        run("svn", "add", "-q", b.getPath());
        // a.txt is deleted from disk while b.txt is newly added, so the two files reach the
        // selection in different states.
        a.delete();
        WorkingCopyModel model = WorkingCopyModel.create(wc, null, null, path -> true, SvnConfigOptions::create,
                context, CacheSchedule::new, null, null, new StatusCacheProvider() {
                    public StatusCacheConnection getConnection(DialogDisplayer owner) { return null; }
                    public void scanAll(File root, Collection scanned, Map states, DialogDisplayer owner) { }
                }, new RefreshGuard(), new ScanLocks(), true);
        model.refreshAll();
        Map entries = new HashMap();
        for (Object file : model.getRootTree().copyFiles()) {
            entries.put(((Entry) file).getName(), file);
        }
        // A selection holding only the missing a.txt must answer false, and one holding only b.txt
        // true.
        assertFalse(ItemList.of(List.of(entries.get("a.txt"))).isDirectoryTarget());
        assertTrue(ItemList.of(List.of(entries.get("b.txt"))).isDirectoryTarget());
    }

    /** The commit window's controller for the free edition, with the hooks of the given settings directory and comparing turned off. */
    private CommitController controller(File settings) {
        // Every boolean method of the proxy answers false. A method whose return type the proxy
        // itself satisfies returns the proxy, and any other method returns null.
        CompareOptions noCompare = (CompareOptions) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{CompareOptions.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType().isInstance(proxy) ? proxy : null);
        // Settings are read from the given directory, and the install directory is a path under
        // temp.
        CommitSession session = new CommitSession(null, new CommitOptions(), null, new CommitClientEnvironment(null, Set.of()), null, null, null, null, null,
                null, null, null, null, null, null, License.foundation(), null, new AppPaths(new File(temp, "install"), settings), noCompare, null, new CommitSettings());
        WorkingCopyHolder holder = new WorkingCopyHolder() {
            @Override
            public ItemRevision getItemRevision() {
                return ClientContext::create;
            }
        };
        return new CommitController(new CommitContext(List.of(), false, false, () -> { }), null, new RepositoryContext3(null, holder, null, null, null, null, null, null, Runnable::run),
                null, true, session, null, null, null, License.foundation());
    }

    /**
     * Wraps a path inside the working copy at dir with a RepositoryRoot for that directory.
     */
    private static RepositoryLocation location(File dir, RepoPath path) {
        return new RepositoryLocation(path, new RepositoryRoot(dir, null));
    }

    private void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).directory(temp).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
    }
}
