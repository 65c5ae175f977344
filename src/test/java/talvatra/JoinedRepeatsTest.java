/*
 * Drives dialogs, tasks and tables together in one SWT display and real repositories made with the
 * svn tools in a temporary directory. The login test and the merge-preview test both use the same
 * approach: work queued with Display.asyncExec before a call that opens a dialog runs inside that
 * dialog's event loop, finds the newest shell and fills or clicks its controls. The collect helper
 * lists those controls in order. Settings are read from the temp directory through a system
 * property that is cleared after each test. Interfaces the code under test needs are supplied by
 * reflection proxies that answer only by method name. The move, commit-list and merge tests send
 * SWT selection events by hand to stand in for clicks.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.subversion.javahl.types.DiffOptions;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Login, delayed update fetch, repository directory, a revision's changes, and the check columns of the commit list and the detected moves, the merge preview. */
class JoinedRepeatsTest {

    /**
     * A fresh directory per test; run uses it as the working directory, so relative paths in
     * commands resolve inside it.
     */
    @TempDir
    File temp;

    @AfterEach
    void clearSettings() {
        // Cleared after each test so a later test does not read settings from a directory that has
        // already been deleted.
        System.clearProperty("talvatra.settings");
    }

    private SettingsStore2 settings() {
        // The property is set before the store is built so that the settings paths point into
        // temp.
        System.setProperty("talvatra.settings", new File(temp, "settings").getPath());
        return new SettingsStore2(AppPaths.fromSettings(), new LinkedHashSet());
    }

    @Test
    void loginWithEmptyNameCannotBeConfirmedAndACheckedOneIsStored() throws Exception {
        SettingsStore2 store = settings();
        Display display = Display.getDefault();
        new Environment(display);
        List states = new ArrayList();
        // This is queued before the blocking prompt and runs once the dialog's event loop turns;
        // the newest shell is the dialog.
        display.asyncExec(() -> {
            List<Control> controls = collect(display.getShells()[display.getShells().length - 1], new ArrayList());
            Text name = (Text) controls.stream().filter(Text.class::isInstance).findFirst().get();
            Button ok = (Button) controls.stream().filter(c -> c instanceof Button && "OK".equals(((Button) c).getText())).findFirst().get();
            // With an empty name the OK button is expected to be disabled, so the first recorded
            // state is false.
            name.setText("");
            states.add(ok.isEnabled());
            name.setText("alice");
            ((Text) controls.get(controls.indexOf(name) + 3)).setText("secret");
            ((Button) controls.get(controls.indexOf(name) + 4)).setSelection(true);
            states.add(ok.isEnabled());
            // The OK click is sent as a selection event, which closes the dialog and lets
            // promptUserPassword return.
            ok.notifyListeners(SWT.Selection, null);
        });
        // The prompt is opened for realm "realm" with "bob" as the suggested name; the queued code
        // overwrites the name with "alice".
        new DialogCredentialsPrompt(() -> null, store).promptUserPassword("realm", "bob", true);
        assertEquals(List.of(false, true), states);
        assertEquals("alice", store.getRepositories().getLogin("realm").getUsername());
        assertEquals("secret", store.getRepositories().getLogin("realm").getPassword().getValue());
    }

    @Test
    void fetchNotYetDueRunsForcedOnceItsDelayIsOver() throws Exception {
        Settings settings = settings().getSettings();
        ExecutorService queue = Executors.newSingleThreadExecutor();
        UpdateFetcher fetcher = new UpdateFetcher(BuildInfo.getInstance(), new Connector(), queue::execute, new Hit("talvatra", null));
        URL url = new URL("http://127.0.0.1:12599/version.properties");
        // The task proxy returns the URL for getUrl and 2 for every other method.
        fetcher.scheduleCheck((Task) proxy(Task.class, name -> name.equals("getUrl") ? url : 2));
        List failures = new ArrayList();
        // Because of &&, only onFailure is recorded; it returns null and every other method
        // returns false, which also suits any boolean return type.
        UpdateFetchListener listener = (UpdateFetchListener) proxy(UpdateFetchListener.class, name -> name.equals("onFailure") && failures.add(name) ? null : false);
        // The non-forced fetch runs on the single-thread queue, and get waits until it has
        // returned.
        queue.submit(() -> fetcher.fetch(false, false, settings, listener, null)).get();
        // No failure yet shows that the fetch did not run immediately.
        assertEquals(List.of(), failures);
        Thread.sleep(3000);
        // After the wait, exactly one failure shows that the delayed, forced fetch ran once.
        assertEquals(List.of("onFailure"), failures);
    }

    @Test
    void repositoryDirectoryIsCreatedWithItsParentsInOneCommit() throws Exception {
        File repo = new File(temp, "repo");
        String root = SvnUrl.fromFile(repo).toEncodedString();
        run("svnadmin", "create", repo.getPath());
        run("svn", "mkdir", "-q", "-m", "initial", root + "/trunk");
        // The task should create proj and proj/sub under trunk; its commit message is "made", and
        // the cancel token never reports a cancellation.
        new StandardLayoutTask(SvnUrl.parse(root + "/trunk"), RepoPath.parse("proj/sub"), false, "made", ClientContext::create, () -> null)
                .run(ProgressScope.NONE, (CancelToken) proxy(CancelToken.class, name -> false));
        assertEquals("trunk/\ntrunk/proj/\ntrunk/proj/sub/\n", run("svn", "ls", "-R", root));
        // Revision 1 made trunk, so revision 2 must be the single commit that created both
        // directories.
        assertEquals("made\n", run("svn", "propget", "--revprop", "-r", "2", "svn:log", root));
    }

    @Test
    void uncheckedMoveSuggestionIsLeftOutOfTheMovesToApply() throws Exception {
        Shell shell = new Shell(Display.getDefault());
        RepositoryRoot root = new RepositoryRoot(temp, null);
        RepositoryLocation found = new RepositoryLocation(RepoPath.parse("new.txt"), root);
        SuggestionTable suggestions = new SuggestionTable(400, null, null, null, null, null, null, () -> shell);
        Table table = (Table) suggestions.createControl(null, shell);
        suggestions.setMoves(List.of(new MoveCandidateGroup(found, List.of(new MovePair(new RepositoryLocation(RepoPath.parse("old.txt"), root), found, 0.9)))));
        assertEquals(1, suggestions.getSelectedMoves().size());
        // setChecked alone sends no event, so the selection event a click would send, with detail
        // CHECK, is sent by hand.
        table.getItem(0).setChecked(false);
        Event event = new Event();
        event.item = table.getItem(0);
        event.detail = SWT.CHECK;
        table.notifyListeners(SWT.Selection, event);
        assertEquals(Set.of(), suggestions.getSelectedMoves());
        shell.dispose();
    }

    @Test
    void moveSuggestionOfAFileThatKeepsItsNameIsDescribedAsAMoveBetweenItsDirectories() {
        Shell shell = new Shell(Display.getDefault());
        RepositoryRoot root = new RepositoryRoot(temp, null);
        RepositoryLocation found = new RepositoryLocation(RepoPath.parse("b/x.txt"), root);
        SuggestionTable suggestions = new SuggestionTable(400, null, null, null, null, null, null, () -> shell);
        Table table = (Table) suggestions.createControl(null, shell);
        suggestions.setMoves(List.of(new MoveCandidateGroup(found, List.of(new MovePair(new RepositoryLocation(RepoPath.parse("a/x.txt"), root), found, 0.9)))));
        // Column 1 holds the description; the file keeps its name x.txt and only changes its
        // directory.
        assertEquals("moved from /a to /b", table.getItem(0).getText(1));
        shell.dispose();
    }

    @Test
    void commitListClickExcludesTheItemAndAnUncommittableOneStaysUnchecked() {
        CommitItem change = new CommitItem(new CommittableChange(null, ChangeKind.ADDED), null, StatusKind.ADDED, true, true);
        CommitItem conflict = new CommitItem(new ConflictItem(null, null, StatusKind.CONFLICTED), null, StatusKind.UNCOMMITTABLE, false, false);
        CheckList list = new CheckList(true, new Shell(Display.getDefault()));
        list.setStateProvider(new CheckBoxColumn());
        list.setItems(List.of(change, conflict));
        for (TableItem item : list.getTable().getItems()) {
            // Each item's check is flipped, followed by the event a click would send.
            item.setChecked(!item.getChecked());
            Event event = new Event();
            event.detail = SWT.CHECK;
            event.item = item;
            list.getTable().notifyListeners(SWT.Selection, event);
        }
        // The change must end up excluded, and the uncommittable conflict must remain unchecked
        // and excluded after its click.
        assertFalse(change.isIncluded() || conflict.isIncluded() || list.getTable().getItem(1).getChecked());
        list.getTable().getShell().dispose();
    }

    /** Show Changes of the log window: the changed files of one revision as the compare window, which the licence opens, gets them. */
    @Test
    void changesOfARevisionFollowAMoveToItsSource() throws Exception {
        String root = SvnUrl.fromFile(new File(temp, "repo")).toEncodedString();
        // The relative "repo" resolves inside temp because run starts commands there.
        run("svnadmin", "create", "repo");
        // Revision 1 creates trunk with two empty files.
        run("svnmucc", "-m", "r1", "-U", root, "mkdir", "trunk", "put", "/dev/null", "trunk/a.txt", "put", "/dev/null", "trunk/b.txt");
        // Revision 2 moves a.txt to c.txt and replaces b.txt with the project's pom.xml, which is
        // resolved against the test's own working directory, so b.txt becomes modified.
        run("svnmucc", "-m", "r2", "-U", root, "mv", "trunk/a.txt", "trunk/c.txt", "put", new File("pom.xml").getAbsolutePath(), "trunk/b.txt");
        List shown = new ArrayList();
        MergeProgress window = new MergeProgress() {
            public void showResult(DirectoryNode2 changes) {
                // Only the files of the first subdirectory, trunk, are recorded, each with its
                // status and its left-hand source.
                for (Object file : ((DirectoryNode2) changes.getSubdirectories().get(0)).getFiles()) {
                    ChangeStatus state = ((ChangeEntry) file).getState();
                    shown.add(((ChangeEntry) file).getPath() + " " + state.getStatus() + " from " + state.getLeftLocation());
                }
            }

            public void close() {
            }
        };
        RevisionCompareTask.create(new LockInfo(SvnUrl.parse(root + "/trunk"), 2), true, ClientContext::create, (RepositoryContext2) proxy(RepositoryContext2.class,
                name -> name.equals("getCompareTools") ? new BinaryMimeSettings() : null), () -> null, window).run(ProgressScope.NONE, OperationHandle.createDefault()).runInEdt(null);
        // c.txt is listed as unchanged from a.txt at revision 1, so the move is followed back to
        // its source.
        assertEquals(List.of("/trunk/b.txt modified from " + root + "/trunk/b.txt@1", "/trunk/c.txt unchanged from " + root + "/trunk/a.txt@1"), shown);
    }

    /** The merge dialog's preview: a dry run lists the items a merge of a revision range from a branch would change, and Perform Merge merges them. */
    @Test
    void previewOfARangeFromABranchListsTheChangedFilesAndPerformMergeChangesThem() throws Exception {
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        String root = SvnUrl.fromFile(repo).toEncodedString();
        File tree = new File(temp, "tree");
        tree.mkdirs();
        Files.write(new File(tree, "a.txt").toPath(), "one\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(tree, "b.txt").toPath(), "two\n".getBytes(StandardCharsets.UTF_8));
        run("svn", "import", "-q", "-m", "initial", tree.getPath(), root + "/trunk");
        // The branch copy is revision 2, and the branch commit below is revision 3, the only
        // revision merged.
        run("svn", "copy", "-q", "--parents", "-m", "branch", root + "/trunk", root + "/branches/b");
        File branch = new File(temp, "branch");
        run("svn", "checkout", "-q", root + "/branches/b", branch.getPath());
        Files.write(new File(branch, "a.txt").toPath(), "one\nmore\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(branch, "c.txt").toPath(), "three\n".getBytes(StandardCharsets.UTF_8));
        run("svn", "add", "-q", new File(branch, "c.txt").getPath());
        run("svn", "commit", "-q", "-m", "work on the branch", branch.getPath());
        File wc = new File(temp, "wc");
        run("svn", "checkout", "-q", root + "/trunk", wc.getPath());

        Display display = Display.getDefault();
        new Environment(display);
        try {
            List submitted = new ArrayList();
            ActionContext output = (ActionContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ActionContext.class},
                    (proxy, method, args) -> method.getName().equals("submit") ? submitted.add(args[0]) : null);
            RepositoryLocation target = new RepositoryLocation(RepoPath.ROOT, new RepositoryRoot(wc, null));
            CommandEnvironment environment = EnvironmentLookup.forRoot(target.getRoot());
            RangeMergeCommand command = RangeMergeCommand.create(target, environment, RevisionedItem.create(SvnUrl.parse(root + "/branches/b"), null),
                    List.of(new RevisionPair(3L, 3L)), ChangeKind4.INFINITY, false, new DiffOptions(), false, false, false, false, null, null, null, null, () -> null, new Listeners());
            MergeContext sink = new MergeContext(output, target, null, null, null, null, null, null, null, null, null, null, null);
            EdtAction preview = new MergeInfoQuery(environment, ClientContext::create, () -> null, command, true, sink).run(ProgressScope.NONE, OperationHandle.createDefault());
            // The preview is a dry run, so the working copy must still hold the original content.
            assertEquals("one\n", Files.readString(new File(wc, "a.txt").toPath()));

            List rows = new ArrayList();
            List icons = new ArrayList();
            display.asyncExec(() -> {
                Shell shell = display.getShells()[display.getShells().length - 1];
                rows.add(shell.getText());
                // The rows are read from the children of the first item of the dialog's tree,
                // taking the name and status columns.
                for (TreeItem item : ((Tree) collect(shell, new ArrayList()).stream().filter(Tree.class::isInstance).findFirst().get()).getItem(0).getItems()) {
                    rows.add(item.getText(0) + " " + item.getText(1));
                    icons.add(item.getImage());
                }
                Button perform = (Button) collect(shell, new ArrayList()).stream().filter(Button.class::isInstance).findFirst().get();
                rows.add(perform.getText());
                // Clicking the first button, Perform Merge, is expected to pass the merge command
                // to submit.
                perform.notifyListeners(SWT.Selection, null);
            });
            preview.runInEdt(() -> null);
            assertEquals(List.of("Merge Preview for " + wc.getPath(), "a.txt Modified", "c.txt Added", "Perform Merge"), rows);
            assertSame(StatusIcons.addedIcon.getFirstImage(), icons.get(1));

            ((Command) submitted.get(0)).execute(ClientContext.create(), new ExecutionContext() {
                @Override
                public ProgressSink sinkFor(ProgressScope progress, CancelToken cancel) {
                    return Runnable::run;
                }

                @Override
                public void report(String message) {
                }
            }, new CommandInput() { }, ProgressScope.NONE, OperationHandle.createDefault());
            assertEquals("one\nmore\n", Files.readString(new File(wc, "a.txt").toPath()));
            // Working-copy paths are shortened so the output does not depend on temp; the root
            // shows a property change and c.txt is added with history.
            assertEquals(" M      .\nM       a.txt\nA  +    c.txt\n", run("svn", "status", wc.getPath()).replace(wc.getPath() + File.separator, "").replace(wc.getPath(), "."));
        } finally {
            // The display is disposed even after a failure, so the next test's Display.getDefault
            // creates a new one.
            display.dispose();
        }
    }

    /**
     * Every call is answered only by the method's name, and arguments are ignored; a null answer
     * for a method with a primitive return type would make the proxy throw.
     */
    private static Object proxy(Class type, java.util.function.Function<String, Object> answer) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> answer.apply(method.getName()));
    }

    /**
     * Collects the controls depth-first, each parent before its children, which is the order the
     * login test's offsets rely on.
     */
    static List collect(Composite parent, List controls) {
        for (Control child : parent.getChildren()) {
            controls.add(child);
            if (child instanceof Composite) {
                collect((Composite) child, controls);
            }
        }
        return controls;
    }

    private String run(String... command) throws Exception {
        // Same helper as in the other test class: runs in temp, merges stderr, and fails on a
        // non-zero exit code with the output as the message.
        Process process = new ProcessBuilder(command).directory(temp).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        return output;
    }
}
