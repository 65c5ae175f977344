/*
 * Integration tests for project-window actions and commands, run against a real Subversion
 * repository. Each test creates that repository with the svnadmin and svn command-line tools in a
 * JUnit temporary directory and checks out trunk into wc. Actions get a proxy ActionContext whose
 * submit runs each command at once and stores its result in followUps. Dialogs are answered by a
 * display timer that waits for a visible shell with the wanted button, fills its text fields and
 * presses the button. Results are read back with svn status, info, propget and proplist. A
 * WorkingCopyModel is scanned on first use and then shared within each test.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The working-copy commands of the project window's Project, Query, Repository and Actions menus, run as the window registers them, against a local file:// repository. */
class WorkingCopyCommandsTest {

    /**
     * JUnit gives each test a fresh directory. It holds the repository, the imported tree and the
     * checkouts, and it is the working directory of every process that run starts.
     */
    @TempDir
    File temp;

    /**
     * Created in createRepository after the checkout and disposed after each test. Every executed
     * command and the working-copy model use it.
     */
    private ClientContext context;
    private String repository;
    /**
     * Checkout of trunk, so paths such as src/lib/util.c are relative to trunk.
     */
    private File wc;
    /**
     * Null until the first call to model(), which creates and scans it. Later calls in the same
     * test reuse it.
     */
    private WorkingCopyModel model;
    /** What the commands the actions started handed back to run on the UI thread. */
    private final List followUps = new ArrayList();

    /**
     * Imports a tree holding trunk/a.txt, trunk/src/lib/util.c and an empty branches directory in
     * one commit. It then copies trunk to branches/b1 in a second commit and checks out trunk as
     * wc.
     */
    @BeforeEach
    void createRepository() throws Exception {
        new Environment(Display.getDefault());
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        repository = SvnUrl.fromFile(repo).toEncodedString();
        File tree = new File(temp, "tree");
        write(new File(tree, "trunk/a.txt"), "one\n");
        write(new File(tree, "trunk/src/lib/util.c"), "a\n");
        // branches holds no files, so it is created explicitly. Without it svn import would not
        // create it, and the later copy into branches/b1 would have no parent.
        new File(tree, "branches").mkdirs();
        run("svn", "import", "-q", "-m", "initial", tree.getPath(), repository);
        run("svn", "copy", "-q", "-m", "branch", repository + "/trunk", repository + "/branches/b1");
        wc = checkout("wc");
        context = ClientContext.create();
    }

    @AfterEach
    void dispose() {
        context.dispose();
    }

    @Test
    void addPutsTheSelectedUnversionedFileUnderVersionControl() throws Exception {
        // The file is written before items() first calls model(), so the lazy scan already finds
        // build.log as an unversioned entry.
        write(new File(wc, "build.log"), "x\n");
        run(new ScheduleAddAction(items("build.log"), actionContext()));
        assertEquals("A       build.log", status("build.log"));
    }

    @Test
    void updateMoreBringsBackAnExcludedDirectory() throws Exception {
        // src/lib is excluded before the model is first built, so the scan sees src with that
        // child excluded.
        run("svn", "update", "-q", "--set-depth", "exclude", new File(wc, "src/lib").getPath());
        // The answer is queued on the display timer before the action runs. This lets it act on a
        // dialog the action opens while run is still executing.
        answer("Update");
        run(new UpdateMoreAction(nodes("src"), actionContext(), shellContext(), null));
        assertTrue(new File(wc, "src/lib/util.c").isFile());
    }

    @Test
    void excludeTakesTheDirectoryOutOfTheWorkingCopy() throws Exception {
        answer("Exclude");
        run(new ExcludeAction(nodes("src/lib"), actionContext()));
        assertFalse(new File(wc, "src/lib").exists());
        // svn info still reports the excluded path, and its record shows the exclusion depth.
        assertTrue(run("svn", "info", new File(wc, "src/lib").getPath()).contains("Depth: exclude"));
    }

    /** Remove Empty Directories on a directory without local changes schedules its empty subdirectory for removal. */
    @Test
    void removeEmptyDirectoriesOfAnUnchangedDirectory() throws Exception {
        // These steps make src/empty a committed, unchanged directory. The update brings wc to the
        // revision of that commit before the model scans it.
        run("svn", "mkdir", "-q", new File(wc, "src/empty").getPath());
        run("svn", "commit", "-q", "-m", "empty", wc.getPath());
        run("svn", "update", "-q", wc.getPath());
        answer("Start");
        run(new RemoveEmptyDirsAction(nodes("src"), actionContext()));
        assertEquals("D       src/empty", status("src/empty"));
    }

    /** Create Directory of a nested path: the rescan the project window runs after the command shows every new level. */
    @Test
    void createdNestedDirectoryShowsAfterTheRescan() throws Exception {
        // model() is scanned here, before the command creates doc/api. The later assertion
        // therefore depends on the rescan and not on the first scan.
        WorkingCopyState state = new WorkingCopyState(new ChangeSetManager(), List.of(model()));
        SessionState changes = new SessionState();
        // location("") addresses the working-copy root, and doc/api lies two new levels below it.
        // Progress runs inline, reports are dropped, and the changes are recorded in changes.
        new CreateDirectoryCommand(location(""), RepoPath.parse("doc/api"), true).execute(context, new ExecutionContext() {
            @Override
            public ProgressSink sinkFor(ProgressScope progress, CancelToken cancel) {
                return Runnable::run;
            }

            @Override
            public void report(String message) {
            }
        }, changes, ProgressScope.NONE, OperationHandle.createDefault());
        // Every call on this ProjectState proxy returns null.
        ProjectState project = (ProjectState) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ProjectState.class}, (proxy, method, args) -> null);
        // Only getWorkingCopyState and getState get real answers. Methods returning boolean get
        // FALSE, because a proxy returning null for a primitive return type would throw
        // NullPointerException.
        ProjectHost host = (ProjectHost) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ProjectHost.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getWorkingCopyState": return state;
                case "getState": return project;
                default: return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
        });
        // The assertion holds only if this rescan adds the nested doc/api node to the model that
        // was scanned before the directory existed.
        ProjectContextHandler.rescan(host, changes, () -> null);
        assertNotNull(model.getInfo(RepoPath.parse("doc/api")));
    }

    @Test
    void switchMovesTheDirectoryToTheOtherUrl() throws Exception {
        // The URL fills the first Text or Combo of the switch dialog.
        answer("Switch", repository + "/branches/b1");
        run(new SwitchUrlAction(nodes(""), actionContext()));
        // The trailing newline makes the match require exactly branches/b1 as the whole URL line.
        assertTrue(run("svn", "info", wc.getPath()).contains("URL: " + repository + "/branches/b1\n"));
    }

    @Test
    void relocatePointsTheWorkingCopyAtTheMovedRepository() throws Exception {
        File moved = new File(temp, "moved");
        // Renaming the repository directory leaves wc pointing at a URL that no longer exists. The
        // new URL given to the dialog keeps the /trunk suffix.
        assertTrue(new File(temp, "repo").renameTo(moved));
        answer("Relocate", SvnUrl.fromFile(moved).toEncodedString() + "/trunk");
        run(new RelocateAction(nodes(""), actionContext()));
        assertTrue(run("svn", "info", wc.getPath()).contains("Repository Root: " + SvnUrl.fromFile(moved).toEncodedString() + "\n"));
    }

    @Test
    void deletePhysicallyRemovesTheFileFromTheDisk() throws Exception {
        write(new File(wc, "build.log"), "x\n");
        answer("Delete");
        run(new DeletePhysicallyAction(items("build.log"), actionContext()));
        assertFalse(new File(wc, "build.log").exists());
    }

    @Test
    void markResolvedKeepsTheWorkingFileAndEndsTheConflict() throws Exception {
        // The other checkout commits "theirs" to a.txt, and wc edits it to "mine". The update with
        // --accept postpone then leaves a.txt in text conflict.
        File other = checkout("other");
        write(new File(other, "a.txt"), "theirs\n");
        run("svn", "commit", "-q", "-m", "theirs", other.getPath());
        write(new File(wc, "a.txt"), "mine\n");
        run("svn", "update", "-q", "--accept", "postpone", wc.getPath());
        run(new MarkResolvedAction(items("a.txt"), actionContext()));
        // Once resolved, only the local modification remains in the status line.
        assertEquals("M       a.txt", status("a.txt"));
    }

    @Test
    void infoReadsTheRecordOfTheSelectedFile() throws Exception {
        run(new ShowInfoAction(items("a.txt"), actionContext()));
        // Each submit adds one entry to followUps, so a size of one means the action submitted
        // exactly one command.
        assertEquals(1, followUps.size());
    }

    @Test
    void compareTwoFilesOpensTheFileCompareWindowOfBothWithItsUncheckedOptionsAsCheckItems() throws Exception {
        write(new File(wc, "b.txt"), "two\n");
        // The talvatra.settings property is set just before AppPaths.fromSettings is called and is
        // cleared in the finally block.
        System.setProperty("talvatra.settings", new File(temp, "settings").getPath());
        SettingsStore2 store = new SettingsStore2(AppPaths.fromSettings(), new LinkedHashSet());
        LicenseManager licenses = new LicenseManager();
        store.refresh(licenses.getLicense());
        ProjectFactory factory = new ProjectFactory(new OptionSet2(new Environment(Display.getCurrent())), store, licenses);
        ProjectWindow window = ProjectWindow.create(factory);
        try {
            run(new CompareTwoFilesAction(items("a.txt", "b.txt"), actionContext(), window.getProjectTools(), window.getOptionSet()));
            // Collects every shell title. For the compare shell it also adds the CHECK style bit
            // of each Ignore Whitespace item and that item's selection after the event, so those
            // two values end the list.
            List titles = new ArrayList();
            for (Shell shell : Display.getCurrent().getShells()) {
                titles.add(shell.getText());
                if (shell.getText().equals(CompareStrings.getFileCompareTitle("a.txt - b.txt"))) {
                    // Ignore Whitespace starts unchecked, and is a check item that shows its mark once chosen.
                    for (MenuItem menu : shell.getMenuBar().getItems()) {
                        for (MenuItem item : menu.getMenu().getItems()) {
                            if (item.getText().startsWith("Ignore Whitespace")) {
                                // Masking the style gives SWT.CHECK for a check item and 0
                                // otherwise. It is boxed as an Integer, which is compared against
                                // List.of(SWT.CHECK, true).
                                titles.add(item.getStyle() & SWT.CHECK);
                                // Firing the event by hand only calls the listeners. getSelection
                                // is therefore true only if a listener sets the mark.
                                item.notifyListeners(SWT.Selection, new Event());
                                titles.add(item.getSelection());
                            }
                        }
                    }
                    shell.dispose();
                }
            }
            assertTrue(titles.contains(CompareStrings.getFileCompareTitle("a.txt - b.txt")), titles.toString());
            // If more than one Ignore Whitespace item was found, only the last pair of values is
            // checked.
            assertEquals(List.of(SWT.CHECK, true), titles.subList(titles.size() - 2, titles.size()));
        } finally {
            window.closeFrame();
            factory.dispose();
            System.clearProperty("talvatra.settings");
        }
    }

    @Test
    void setPropertySetsTheValueAndAnEmptyValueDeletesIt() throws Exception {
        // The first text control gets the property name and the second gets its value.
        answer("OK", "review", "yes");
        run(new SetPropertyValueAction(items("a.txt"), actionContext()));
        assertEquals("yes", run("svn", "propget", "review", new File(wc, "a.txt").getPath()).trim());
        // The same dialog with an empty value deletes the property, so proplist prints nothing for
        // a.txt.
        answer("OK", "review", "");
        run(new SetPropertyValueAction(items("a.txt"), actionContext()));
        assertEquals("", run("svn", "proplist", new File(wc, "a.txt").getPath()).trim());
    }

    @Test
    void fixedValueIsSetOnEveryTargetAndNoValueRemovesIt() throws Exception {
        List targets = List.of(location("a.txt"), location("src/lib/util.c"));
        execute(new FixedValueSetTask(targets, "svn:needs-lock", "*", false));
        assertEquals("*", run("svn", "propget", "svn:needs-lock", new File(wc, "src/lib/util.c").getPath()).trim());
        // A null value removes the property. proplist on both paths is empty only if neither file
        // keeps any property.
        execute(new FixedValueSetTask(targets, "svn:needs-lock", null, false));
        assertEquals("", run("svn", "proplist", new File(wc, "a.txt").getPath(), new File(wc, "src/lib/util.c").getPath()).trim());
    }

    @Test
    void ignorePatternsAreSetToTheChosenDepth() throws Exception {
        // The property is set on src with INFINITY depth, so src/lib below it receives *.o as
        // well.
        execute(new SetPropertyTask(Set.of(location("src")), "svn:ignore", "*.o\n", ChangeKind4.INFINITY, true, false, EnvironmentLookup.forRoot(new RepositoryRoot(wc, null))));
        assertEquals("*.o", run("svn", "propget", "svn:ignore", new File(wc, "src/lib").getPath()).trim());
    }

    @Test
    void copyMessageCopiesTheMessageOfTheSelectedChangeSet() throws Exception {
        ChangeSetInfo changeSet = new ChangeSetManager().createChangeSet("Fixes #12", Set.of(location("a.txt")), true, false);
        // The NodeItem proxy returns the change set for getChangeSetInfo and null for every other
        // method.
        NodeItem item = (NodeItem) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{NodeItem.class},
                (proxy, method, args) -> method.getName().equals("getChangeSetInfo") ? changeSet : null);
        // Only the node selection holds the item; the file list and directory set are empty.
        ActionState selection = state(ItemList.EMPTY, NodeSet.EMPTY, NodeSelection.of(item));
        run(new CopyChangeSetMessageAction(selection, actionContext(), Display.getCurrent()));
        // A new Clipboard on the same display reads back the text the action placed there. It is
        // disposed after the check.
        org.eclipse.swt.dnd.Clipboard clipboard = new org.eclipse.swt.dnd.Clipboard(Display.getCurrent());
        assertEquals("Fixes #12", clipboard.getContents(TextTransfer.getInstance()));
        clipboard.dispose();
    }

    @Test
    void ignoreAddsTheNameOfTheFileToItsOwnDirectory() throws Exception {
        write(new File(wc, "src/new2.c"), "y\n");
        execute(new IgnoreOperation(List.of(location("src/new2.c")), null));
        // The entry lands in svn:ignore of src, the parent of new2.c, and holds only the bare file
        // name.
        assertEquals("new2.c", run("svn", "propget", "svn:ignore", new File(wc, "src").getPath()).trim());
    }

    @Test
    void baseFileOfAFileBelowTheRootIsNamedAfterTheFile() {
        // For src/lib/util.c the name is the prefix "base", an underscore, then the last path
        // segment util.c. The directories src/lib do not appear in it.
        File base = CompareOperation.createBaseFile(location("src/lib/util.c"), null, "base", context);
        assertEquals("base_util.c", base.getName());
    }

    @Test
    void lockOfAFileLockedElsewhereFailsWithTheRepositorysReason() throws Exception {
        File other = checkout("other");
        // A lock taken in the other checkout makes the repository refuse wc's lock. The exception
        // message must carry the repository's "already locked" text.
        run("svn", "lock", "-q", "-m", "mine", new File(other, "a.txt").getPath());
        ConflictException refused = assertThrows(ConflictException.class,
                () -> execute(new LockOperation(List.of(location("a.txt")), "edit", false, false, null, null)));
        assertTrue(refused.getMessage().contains("already locked"), refused.getMessage());
    }

    @Test
    void lockAndEditLocksTheFileThatNeedsALockBeforeItOpens() throws Exception {
        // Every call on this ChangeSink proxy returns null, and the title function hands out the
        // same proxy for any title.
        ChangeSink sink = (ChangeSink) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ChangeSink.class}, (proxy, method, args) -> null);
        List opened = new ArrayList();
        new LockAndOpenTask(List.of((PendingAction) () -> opened.add("a.txt")), Set.of(location("a.txt")), "editing", false, false, title -> sink,
                EnvironmentLookup.forRoot(new RepositoryRoot(wc, null))).perform(context, ProgressScope.NONE, OperationHandle.createDefault());
        // svn info prints the lock comment with its line count. Finding "editing" there shows that
        // wc holds the lock made with that comment.
        assertTrue(run("svn", "info", new File(wc, "a.txt").getPath()).contains("Lock Comment (1 line):\nediting"));
        assertEquals(List.of("a.txt"), opened);
    }

    /** Runs the action as a menu entry does; it must be enabled for the selection it was made with. */
    private static void run(Action action) {
        // A disabled action fails the test here with its class name instead of doing nothing.
        assertTrue(action.isEnabled(), action.getClass().getSimpleName() + " is disabled");
        action.execute();
    }

    /** Once the next dialog is open, fills its text fields with the texts in order and presses its button with the label. */
    private static void answer(String button, String... texts) {
        Display display = Display.getCurrent();
        // The callback runs on the UI thread 300 ms later. If no visible shell has the button yet,
        // it queues itself again, so it keeps polling with no limit until such a dialog appears.
        display.timerExec(300, () -> {
            for (Shell shell : display.getShells()) {
                List controls = new ArrayList();
                collect(shell, controls);
                Button found = null;
                for (Object control : controls) {
                    // The loop does not stop at the first match, so the last button with the label
                    // in collect's order is the one pressed.
                    if (control instanceof Button && button.equals(((Button) control).getText())) {
                        found = (Button) control;
                    }
                }
                // A shell that has the button but is not visible is skipped, and the search moves
                // on to the next shell.
                if (found != null && shell.isVisible()) {
                    int next = 0;
                    for (Object control : controls) {
                        // Texts fill Text and Combo controls in collect's order. Once the texts
                        // run out, the remaining controls are left as they are.
                        if (next < texts.length && control instanceof Text) {
                            ((Text) control).setText(texts[next++]);
                        } else if (next < texts.length && control instanceof Combo) {
                            ((Combo) control).setText(texts[next++]);
                        }
                    }
                    found.notifyListeners(SWT.Selection, new Event());
                    return;
                }
            }
            answer(button, texts);
        });
    }

    /**
     * Depth-first and pre-order: each control is added before its children, and the children are
     * visited in the order getChildren returns them.
     */
    private static void collect(Control control, List controls) {
        controls.add(control);
        if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                collect(child, controls);
            }
        }
    }

    /** The project window as the actions see it: the scanned working copy, its dialogs, and a queue that runs each command at once. */
    private ActionContext actionContext() throws Exception {
        // Each call builds a new WorkingCopyState, but always around the same cached model.
        WorkingCopyState state = new WorkingCopyState(new ChangeSetManager(), List.of(model()));
        RepositoryRoot root = new RepositoryRoot(wc, null);
        // Dispatches on the method name. getDialogDisplayer and getTree share a displayer that
        // returns null, and getOptionalRoot and getRoot share a lookup for wc.
        return (ActionContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ActionContext.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getWorkingCopyState":
                    return state;
                case "getDialogDisplayer":
                case "getTree":
                    return (DialogDisplayer) () -> null;
                case "getProject":
                    return Project.create();
                case "getItemRevision":
                    // Each request for the item revision creates a new ClientContext.
                    return (ItemRevision) ClientContext::create;
                case "getOptionalRoot":
                case "getRoot":
                    return EnvironmentLookup.forRoot(root);
                case "getProgressSink":
                    return (ProgressSink) Runnable::run;
                // submit runs the command on the calling thread with an empty CommandInput before
                // it returns. The action's work is therefore done by the time execute returns, and
                // the command's result is kept in followUps.
                case "submit":
                    followUps.add(((Command) args[0]).execute(context, new ExecutionContext() {
                        @Override
                        public ProgressSink sinkFor(ProgressScope progress, CancelToken cancel) {
                            return Runnable::run;
                        }

                        @Override
                        public void report(String message) {
                        }
                    }, new CommandInput() { }, ProgressScope.NONE, OperationHandle.createDefault()));
                    return null;
                default:
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
        });
    }

    private ShellContext shellContext() {
        // Every ShellContext method returns a new ConnectionErrorListener proxy whose own methods
        // all return null.
        return (ShellContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ShellContext.class},
                (proxy, method, args) -> Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ConnectionErrorListener.class}, (p, m, a) -> null));
    }

    private WorkingCopyModel model() throws Exception {
        if (model == null) {
            // The path filter accepts every path. The status cache provider gives no connection
            // and scans nothing. refreshAll runs only on creation, so later calls never rescan.
            model = WorkingCopyModel.create(wc, null, null, path -> true, SvnConfigOptions::create,
                    context, CacheSchedule::new, null, null, new StatusCacheProvider() {
                        public StatusCacheConnection getConnection(DialogDisplayer owner) { return null; }
                        public void scanAll(File root, Collection scanned, Map states, DialogDisplayer owner) { }
                    }, new RefreshGuard(), new ScanLocks(), true);
            model.refreshAll();
        }
        return model;
    }

    /** The selection of the files in the file table. */
    private ActionState items(String... paths) throws Exception {
        List entries = new ArrayList();
        for (String path : paths) {
            // The test fails here if the first scan did not record the path.
            Entry entry = model().getEntry(RepoPath.parse(path));
            assertNotNull(entry, path);
            entries.add(entry);
        }
        return state(ItemList.of(entries), NodeSet.EMPTY, NodeSelection.EMPTY);
    }

    /** The selection of a directory in the directory tree ("" for the root). */
    private ActionState nodes(String path) throws Exception {
        // An empty path maps to RepoPath.ROOT instead of being parsed.
        PathNode node = model().getInfo(path.isEmpty() ? RepoPath.ROOT : RepoPath.parse(path));
        assertNotNull(node);
        return state(ItemList.EMPTY, NodeSet.of(Set.of(node)), NodeSelection.EMPTY);
    }

    private static ActionState state(ItemList items, NodeSet nodes, NodeSelection selection) {
        // A fixed selection. isEmpty is always false, no fallback is given and listeners are
        // ignored, so every action sees a non-empty selection.
        return new ActionState() {
            public ItemList getItemList() { return items; }
            public NodeSet getNodeSet() { return nodes; }
            public NodeSelection getNodeSelection() { return selection; }
            public ChangeSetItem getFallback(boolean oneLevelUp) { return null; }
            public List getAllItems(boolean findOneLevelUp) { return List.of(); }
            public void addListener(CompletionHandler handler) { }
            public boolean isEmpty() { return false; }
        };
    }

    private RepositoryLocation location(String path) {
        return new RepositoryLocation(RepoPath.parse(path), new RepositoryRoot(wc, null));
    }

    /**
     * Runs a command as submit in actionContext does but discards its result, so any exception
     * reaches the calling test.
     */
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

    private String status(String path) throws Exception {
        // svn prints the absolute path; it is replaced with the relative one. This makes the
        // expected line look like "A       build.log": the status columns, then the path.
        return run("svn", "status", new File(wc, path).getPath()).trim().replace(new File(wc, path).getPath(), path);
    }

    /**
     * Checks out trunk into a new directory under temp. Two checkouts in one test need different
     * names.
     */
    private File checkout(String name) throws Exception {
        File dir = new File(temp, name);
        run("svn", "checkout", "-q", repository + "/trunk", dir.getPath());
        return dir;
    }

    private static void write(File file, String text) throws Exception {
        // Parent directories are created first, so nested paths such as trunk/src/lib/util.c can
        // be written in one call.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String run(String... command) throws Exception {
        // stderr is merged into stdout, and all output is read before waitFor. A non-zero exit
        // code fails the test, with that output as the message.
        Process process = new ProcessBuilder(command).directory(temp).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        return output;
    }
}
