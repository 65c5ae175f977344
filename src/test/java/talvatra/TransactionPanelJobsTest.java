package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The transactions window's revisions tree on a watched file:// location: its summary, group, revision and path rows, and its rebuild on Refresh. */
class TransactionPanelJobsTest {

    @TempDir
    File temp;

    private Display display;
    private ProjectFactory factory;
    private ProjectWindow window;
    private String trunk;
    private File wc;

    @BeforeEach
    void openWorkingCopy() throws Exception {
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        trunk = SvnUrl.fromFile(repo).toEncodedString() + "/trunk";
        File tree = new File(temp, "tree");
        tree.mkdirs();
        Files.write(new File(tree, "a.txt").toPath(), "a\n".getBytes(StandardCharsets.UTF_8));
        run("svn", "import", "-q", "-m", "initial", tree.getPath(), trunk);
        wc = new File(temp, "wc");
        run("svn", "checkout", "-q", trunk, wc.getPath());

        System.setProperty("talvatra.settings", new File(temp, "settings").getPath());
        SettingsStore2 settingsStore = new SettingsStore2(AppPaths.fromSettings(), new LinkedHashSet());
        LicenseManager licenseManager = new LicenseManager();
        settingsStore.refresh(licenseManager.getLicense());
        display = Display.getDefault();
        factory = new ProjectFactory(new OptionSet2(new Environment(display)), settingsStore, licenseManager);
        RevisionRangeSettings location = new RevisionRangeSettings();
        location.setName("trunk");
        location.setRoot(SvnUrl.parse(trunk));
        settingsStore.getTransactions().getLocations().getRanges().add(location);
        window = ProjectWindow.create(factory);
        window.open();
        window.reloadProject(new ShellProjectRegistry(factory.getProjectRegistry()).get(wc, true), null);
        waitFor(() -> window.getState() != null);
    }

    @AfterEach
    void close() {
        System.clearProperty("talvatra.settings");
        factory.dispose();
        display.dispose();
    }

    @Test
    void treeShowsTheRevisionsUnderTheirGroupWithTheirPathsAndRefreshAddsANewOne() throws Exception {
        click(menuItem(window.getFrameControl().getMenuBar(), "Show Transactions"));
        waitFor(() -> revisions().contains(1L));
        TreeItem root = revisionTree().getItem(0);
        assertTrue(root.getText().startsWith(SvnUrl.parse(trunk).toDecodedString() + " (1 revisions)"), root.getText());
        TreeItem group = root.getItem(0);
        assertTrue(value(group) instanceof ChangeGroup, String.valueOf(value(group)));
        assertEquals(((ChangeGroup) value(group)).getName() + " (1 revision)", group.getText());
        assertEquals("/a.txt", ((ChangeItem) value(group.getItem(0).getItem(1))).getPath().getPath());

        Files.write(new File(wc, "c.txt").toPath(), "c\n".getBytes(StandardCharsets.UTF_8));
        run("svn", "add", "-q", new File(wc, "c.txt").getPath());
        run("svn", "commit", "-q", "-m", "second", wc.getPath());
        click(menuItem(revisionTree().getShell().getMenuBar(), "Refresh"));
        waitFor(() -> revisions().contains(2L));
        assertEquals(List.of(2L, 1L), revisions());
        assertTrue(revisionTree().getItem(0).getText().contains("(2 revisions)"), revisionTree().getItem(0).getText());
    }

    /** The revision numbers of the rows of the first group, top to bottom. */
    private List revisions() {
        List revisions = new ArrayList();
        Tree tree = revisionTree();
        for (TreeItem item : tree != null && tree.getItem(0).getItemCount() > 0 ? tree.getItem(0).getItem(0).getItems() : new TreeItem[0]) {
            revisions.add(((ChangeList) value(item)).getRevision());
        }
        return revisions;
    }

    private static Object value(TreeItem item) {
        return item.getData() instanceof TreeNode ? ((TreeNode) item.getData()).getValue() : null;
    }

    /** The tree of the transactions window, the one whose root row holds the panel's root data. */
    private Tree revisionTree() {
        for (Shell shell : display.getShells()) {
            Tree tree = panelTree(shell);
            if (tree != null) {
                return tree;
            }
        }
        return null;
    }

    private static Tree panelTree(Control control) {
        if (control instanceof Tree && ((Tree) control).getItemCount() > 0 && value(((Tree) control).getItem(0)) instanceof PanelRootData) {
            return (Tree) control;
        }
        if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                Tree found = panelTree(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(MenuItem item) {
        item.notifyListeners(SWT.Selection, new Event());
    }

    private static MenuItem menuItem(Menu menu, String text) {
        for (MenuItem item : menu.getItems()) {
            if (item.getMenu() != null) {
                item.getMenu().notifyListeners(SWT.Show, new Event());
                MenuItem found = menuItem(item.getMenu(), text);
                if (found != null) {
                    return found;
                }
            } else if (item.getText().split("\t")[0].equals(text)) {
                return item;
            }
        }
        return null;
    }

    /** Runs the event loop until the condition holds, for at most 20 seconds. */
    private void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            if (!display.readAndDispatch()) {
                display.timerExec(50, () -> { });
                display.sleep();
            }
        }
    }

    private void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).directory(temp).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
    }
}
