package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The repository browser's jobs against a local file:// repository: its listing and its row menu. */
class RepositoryBrowserJobsTest {

    @TempDir
    File temp;

    /**
     * Created before each test in createRepository and disposed after each one; the scanner and
     * the refused-connection test use it.
     */
    private ClientContext context;
    private String trunk;

    @BeforeEach
    void createRepository() throws Exception {
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        trunk = SvnUrl.fromFile(repo).toEncodedString() + "/trunk";
        File tree = new File(temp, "tree");
        tree.mkdirs();
        Files.write(new File(tree, "a.txt").toPath(), "one\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(tree, "b.txt").toPath(), "two\n".getBytes(StandardCharsets.UTF_8));
        // The import becomes revision 1, holding a.txt and b.txt; the mkdir below is revision 2
        // and touches only trunk/dir.
        run("svn", "import", "-q", "-m", "initial", tree.getPath(), trunk);
        run("svn", "mkdir", "-q", "-m", "later", trunk + "/dir");
        context = ClientContext.create();
    }

    @AfterEach
    void dispose() {
        context.dispose();
    }

    @Test
    void listingShowsEachFilesLastChangedRevision() throws Exception {
        RevisionRootNode root = RevisionRootNode.create(SvnUrl.parse(trunk), () -> { });
        new RepositoryScanner(root, new ScanListener() {
            @Override
            public void onScanStart(DirectoryNode node) {
            }

            @Override
            public void onScanEnd(DirectoryNode node) {
            }
        }, context).scan(Collections.singleton(root), new Hit(RepoPath.ROOT, null), ProgressScope.NONE, AuthCredentials2.DEFAULT);
        Iterator files = root.getFiles().iterator();
        FileNode a = (FileNode) files.next();
        // The node carries the revision the scan saw, 2 after the mkdir, while the column shows
        // the file's last change, the import's revision 1.
        assertEquals(2L, a.getRevision());
        assertEquals("1", new RevisionColumn2().getText(a));
    }

    /** A file replaced by a directory of the same name is listed as the directory alone on the next scan. */
    @Test
    void listingAfterAFileBecameADirectoryShowsOnlyTheDirectory() throws Exception {
        RevisionRootNode root = RevisionRootNode.create(SvnUrl.parse(trunk), () -> { });
        RepositoryScanner scanner = new RepositoryScanner(root, new ScanListener() {
            @Override
            public void onScanStart(DirectoryNode node) {
            }

            @Override
            public void onScanEnd(DirectoryNode node) {
            }
        }, context);
        // The same scanner scans twice: before and after the svnmucc commit, which removes the
        // file a.txt and adds a directory of that name in one revision.
        scanner.scan(Collections.singleton(root), new Hit(RepoPath.ROOT, null), ProgressScope.NONE, AuthCredentials2.DEFAULT);
        run("svnmucc", "-m", "replace", "-U", trunk, "rm", "a.txt", "mkdir", "a.txt");
        scanner.scan(Collections.singleton(root), new Hit(RepoPath.ROOT, null), ProgressScope.NONE, AuthCredentials2.DEFAULT);
        // Files are collected before directories, and each directory name gets a trailing slash,
        // so the expected list reads b.txt and then the two directories.
        List names = new ArrayList();
        for (Object file : root.getFiles()) {
            names.add(((FileNode) file).getName());
        }
        for (Object directory : root.getSubdirectories()) {
            names.add(((DirectoryNode) directory).getName() + "/");
        }
        assertEquals(List.of("b.txt", "a.txt/", "dir/"), names);
    }

    /** The row menu's checkout, made as the browser window makes it once the licence opens it, offers the selected directory with the last directory checked out into. */
    @Test
    void checkoutOfTheSelectedDirectoryOpensTheCheckoutDialogWithTheStoredDirectory() throws Exception {
        // Set before the settings store is built and cleared in the finally block, so it only
        // spans this test.
        System.setProperty("talvatra.settings", new File(temp, "settings").getPath());
        SettingsStore2 store = new SettingsStore2(AppPaths.fromSettings(), new LinkedHashSet());
        LicenseManager licenses = new LicenseManager();
        store.refresh(licenses.getLicense());
        File checkouts = new File(temp, "checkouts");
        // Stored as a previous checkout directory; the dialog is expected to propose the selected
        // directory's name under it, checkouts/trunk.
        store.getSettings().getCheckoutSettings().addPreviousDirectory(checkouts.getPath());
        Display display = new Display();
        List texts = new ArrayList();
        try {
            ProjectFactory factory = new ProjectFactory(new OptionSet2(new Environment(display)), store, licenses);
            ProjectWindow window = ProjectWindow.create(factory);
            window.open();
            // This local context hides the field of the same name; the action below takes its
            // checkout settings and service from it.
            BrowserContext context = new ApplicationBrowserContext(factory, window, new ProjectViewServices(window, factory, window.getDialogDisplayer()));
            RepositoryBrowserWindow browser = new RepositoryBrowserWindow(context);
            browser.open();
            browser.navigateTo(RevisionedItem.create(SvnUrl.parse(trunk), null), null);
            // The browser keeps its model in a private field, so the field is read by reflection
            // to reach the tree state.
            Field loader = RepositoryBrowserWindow.class.getDeclaredField("treeLoader");
            loader.setAccessible(true);
            RepositoryBrowserModel model = (RepositoryBrowserModel) loader.get(browser);
            RepositoryTreeView tree = model.getState();
            // The tree fills only while events are dispatched, so the test pumps until there is a
            // selection and its trunk child is shown.
            pump(display, () -> tree.getSelection() != null && tree.getTreeViewer().findNode(TreeLookup.findSubdirectory(tree.getSelection(), "trunk")) != null);
            tree.getTreeViewer().select(TreeLookup.findSubdirectory(tree.getSelection(), "trunk"));
            // The constructor is not public, so it is looked up by its four parameter types and
            // made accessible.
            Constructor create = LogDiffAction.class.getDeclaredConstructor(RevisionEntriesModel.class, RepositoryBrowserModel.class, HasCheckoutSettings.class, CheckoutService.class);
            create.setAccessible(true);
            ((Action) create.newInstance(tree.getPresenter(), model, context.getCheckoutSettings(), context.getCheckoutService())).execute();
            // The dialog runs modally: its texts are read, then it is cancelled.
            display.timerExec(500, new Runnable() {
                @Override
                public void run() {
                    for (Shell shell : display.getShells()) {
                        if (shell.isVisible() && CheckoutMenu.getTitle().equals(shell.getText())) {
                            collectTexts(shell, texts);
                            shell.close();
                            return;
                        }
                    }
                    display.timerExec(200, this);
                }
            });
            // Dispatches events until the timer has collected the dialog's texts, failing after 20
            // seconds.
            pump(display, () -> !texts.isEmpty());
            // Disposed inside the try while its Display is still alive; the display is disposed in
            // finally, so that step happens even when an earlier one fails.
            factory.dispose();
        } finally {
            display.dispose();
            System.clearProperty("talvatra.settings");
        }
        // Runs after the display is gone, on texts already copied out of the dialog; the message
        // lists everything collected.
        assertTrue(texts.contains("Check out " + SvnUrl.parse(trunk).toDecodedString() + " at HEAD."), texts.toString());
        assertTrue(texts.contains(new File(checkouts, "trunk").getPath()), texts.toString());
    }

    /** The row menu's Save, made as the browser window makes it once the licence opens it, writes the selected file to the path chosen in its dialog. */
    @Test
    void saveOfTheSelectedFileWritesItToTheChosenPath() throws Exception {
        System.setProperty("talvatra.settings", new File(temp, "settings").getPath());
        SettingsStore2 store = new SettingsStore2(AppPaths.fromSettings(), new LinkedHashSet());
        LicenseManager licenses = new LicenseManager();
        store.refresh(licenses.getLicense());
        File saved = new File(temp, "saved.txt");
        Display display = new Display();
        try {
            ProjectFactory factory = new ProjectFactory(new OptionSet2(new Environment(display)), store, licenses);
            ProjectWindow window = ProjectWindow.create(factory);
            window.open();
            RepositoryBrowserWindow browser = new RepositoryBrowserWindow(new ApplicationBrowserContext(factory, window, new ProjectViewServices(window, factory, window.getDialogDisplayer())));
            browser.open();
            browser.navigateTo(RevisionedItem.create(SvnUrl.parse(trunk), null), null);
            Field loader = RepositoryBrowserWindow.class.getDeclaredField("treeLoader");
            loader.setAccessible(true);
            RepositoryBrowserModel model = (RepositoryBrowserModel) loader.get(browser);
            RepositoryTreeView tree = model.getState();
            pump(display, () -> tree.getSelection() != null && tree.getTreeViewer().findNode(TreeLookup.findSubdirectory(tree.getSelection(), "trunk")) != null);
            // Same wait and lookup as in the checkout test; the trunk node is kept so it can be
            // selected.
            DirectoryNode trunkNode = TreeLookup.findSubdirectory(tree.getSelection(), "trunk");
            tree.getTreeViewer().select(trunkNode);
            CheckList files = tree.getTreeViewer().getFileTable();
            // The file table fills only after trunk's listing arrives, so events are pumped until
            // it has a row.
            pump(display, () -> !files.getItems().isEmpty());
            // The final assertion expects a.txt's content, one followed by a newline, so the first
            // row is expected to be a.txt.
            files.select(files.getItems().get(0));
            // Sends the table the focus event a click would also bring, alongside the selection
            // made above.
            files.getControl().notifyListeners(SWT.FocusIn, new Event());
            Constructor create = ResolvePathAction.class.getDeclaredConstructor(RevisionEntriesModel.class, RepositoryBrowserModel.class);
            create.setAccessible(true);
            Action save = (Action) create.newInstance(tree.getPresenter(), model);
            // The dialog runs modally: the path is typed into it, then Save is pressed.
            display.timerExec(500, new Runnable() {
                @Override
                public void run() {
                    for (Shell shell : display.getShells()) {
                        if (shell.isVisible() && "Save As".equals(shell.getText())) {
                            ((Text) find(shell, Text.class, null)).setText(saved.getPath());
                            find(shell, Button.class, "Save").notifyListeners(SWT.Selection, new Event());
                            return;
                        }
                    }
                    display.timerExec(200, this);
                }
            });
            save.execute();
            // Waits until the chosen file has content, failing after 20 seconds.
            pump(display, () -> saved.length() > 0);
            factory.dispose();
        } finally {
            display.dispose();
            System.clearProperty("talvatra.settings");
        }
        assertEquals("one\n", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Dispatches events until done holds or 20 seconds pass, then asserts done, so a timeout fails
     * the test.
     */
    private static void pump(Display display, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) {
                // With nothing to dispatch, an empty 50 ms timer wakes the following sleep, so
                // done is checked again even when no other event arrives.
                display.timerExec(50, () -> { });
                display.sleep();
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Walks the control tree depth-first, copying the text of each Label and Text; other
     * non-composite controls add nothing.
     */
    private static void collectTexts(Control control, List texts) {
        if (control instanceof Label) {
            texts.add(((Label) control).getText());
        } else if (control instanceof Text) {
            texts.add(((Text) control).getText());
        } else if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                collectTexts(child, texts);
            }
        }
    }

    /** The first control of the type under the parent, with the text when one is given. */
    private static Control find(Composite parent, Class type, String text) {
        for (Control child : parent.getChildren()) {
            // A null text matches any control of the type; otherwise the control must also be a
            // Button with exactly that label. Each child is tested before its own children are
            // searched.
            if (type.isInstance(child) && (text == null || child instanceof Button && text.equals(((Button) child).getText()))) {
                return child;
            }
            Control found = child instanceof Composite ? find((Composite) child, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void aRefusedConnectionIsTheCommandsOwnErrorAndNotOfflineMode() {
        // Port 1 on the loopback address normally has no server listening, so the connection is
        // refused and fetchInfoAt throws.
        SubversionException refused = assertThrows(SubversionException.class, () -> context.getClient().fetchInfoAt(SvnUrl.parse("svn://127.0.0.1:1/repo"),
                Revision.HEAD, Revision.HEAD, RecursionMode.EMPTY, info -> { }));
        // The refusal must not be classed as the offline condition, so it stays the command's own
        // error.
        assertFalse(ConflictException.isOfflineError(refused));
    }

    /**
     * Runs an external svn tool and fails the test with the tool's combined output when it exits
     * non-zero.
     */
    static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Output is read to its end before waitFor, so a full pipe cannot stall the process;
        // merging stderr into it lets one read capture both.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
    }
}
