/*
 * Each test gets a fresh repository and checkout, a settings store in a temporary directory and an
 * open project window. start builds them and stop tears them down. Tests call actions and send
 * widget events directly. Modal dialogs are answered through answer, which polls by timers on the
 * same display while the action blocks until its dialog closes.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Opening a working copy, removing, renaming and moving projects, as the project window and the project tree run them, and the open limit kept with the settings. */
class ProjectListJobsTest {

    @TempDir
    File temp;

    private Display display;
    private SettingsStore2 store;
    private ProjectFactory factory;
    private ProjectWindow window;
    private File wc;

    @BeforeEach
    void start() throws Exception {
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        wc = new File(temp, "wc");
        run("svn", "checkout", "-q", SvnUrl.fromFile(repo).toEncodedString(), wc.getPath());
        // Set before SettingsStore2 is built, so AppPaths.fromSettings points at the temporary
        // directory.
        System.setProperty("talvatra.settings", new File(temp, "settings").getPath());
        store = new SettingsStore2(AppPaths.fromSettings(), new LinkedHashSet());
        LicenseManager licenses = new LicenseManager();
        store.refresh(licenses.getLicense());
        // Reuses the thread's display if a previous test left one, since SWT allows one display
        // per thread.
        display = Display.getCurrent() != null ? Display.getCurrent() : new Display();
        factory = new ProjectFactory(new OptionSet2(new Environment(display)), store, licenses);
        window = ProjectWindow.create(factory);
        window.open();
    }

    @AfterEach
    void stop() {
        // Closes in reverse order of creation: window, factory, then display.
        window.closeFrame();
        factory.dispose();
        display.dispose();
        System.clearProperty("talvatra.settings");
    }

    @Test
    void openedWorkingCopyIsTheWindowsProjectOutsideTheList() {
        // With false, the opened working copy becomes the window's project but is not added to the
        // project list, as the assertion checks.
        new OpenWorkingCopyAction(window, store.getProjects(), false).open(wc);
        assertEquals(List.of(wc), window.getProject().getFileSet().getFiles());
        assertFalse(store.getProjects().containsProject(window.getProject()));
    }

    @Test
    void removeProjectOfTheFileMenuTakesTheOpenProjectOffTheList() {
        new OpenWorkingCopyAction(window, store.getProjects(), true).open(wc);
        Project project = window.getProject();
        assertTrue(store.getProjects().containsProject(project));
        // Queued before the menu click, because the click blocks in the confirm dialog. Pressing
        // its default button confirms the removal.
        answer(window.getFrameControl(), dialog -> dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event()));
        find(window.getFrameControl().getMenuBar(), ProjectIcons.getRemoveLabel()).notifyListeners(SWT.Selection, new Event());
        assertFalse(store.getProjects().containsProject(project));
    }

    @Test
    void f2InTheProjectTreeRenamesTheSelectedProject() {
        new OpenWorkingCopyAction(window, store.getProjects(), true).open(wc);
        Project project = window.getProject();
        Shell shell = new Shell(display);
        ProjectTree tree = new ProjectTree(new ProjectCheckFilter(TreeFactory.wrap(shell)), false);
        Control control = tree.createControl(new Point(200, 200), shell);
        tree.setModel(store.getProjects());
        answer(shell, dialog -> {
            Text field = (Text) find(dialog, Text.class);
            field.setText("renamed");
            dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event());
        });
        // F2 is sent as a KeyDown with only keyCode set. The rename dialog then blocks until
        // answer types the name and presses OK.
        Event f2 = new Event();
        f2.keyCode = SWT.F2;
        control.notifyListeners(SWT.KeyDown, f2);
        assertEquals("renamed", project.getName());
        shell.dispose();
    }

    @Test
    void projectDraggedOntoTheEmptySlotOfAGroupMovesIntoTheGroup() {
        new OpenWorkingCopyAction(window, store.getProjects(), true).open(wc);
        Project project = window.getProject();
        ProjectGroup group = ProjectGroup.create();
        group.setGroupName("group");
        // The group goes in at index 0 of the project tree, before the project's node.
        store.getProjects().getTree().add(group, 0);
        Shell shell = new Shell(display);
        ProjectTree tree = new ProjectTree(new ProjectCheckFilter(TreeFactory.wrap(shell)), true);
        tree.createControl(new Point(200, 200), shell);
        tree.setModel(store.getProjects());
        ProjectTreeDropHandler drop = new ProjectTreeDropHandler(tree);
        // The drop is bracketed by onDragEnter and onDragExit, as a real drag would be.
        drop.onDragEnter();
        RootNode root = tree.getTreeViewer().getRoot();
        RootNode dragged = find(root, store.getProjects().getTree().getNodeFor(project));
        // Child 0 of the group's node is its empty slot, the drop target.
        RootNode slot = find(root, group).getChild(0);
        // Index -1 is passed as the drop position both here and in drop.
        assertTrue(drop.canDrop(dragged, slot, -1));
        drop.drop(dragged, slot, -1);
        drop.onDragExit();
        assertEquals(List.of(project), group.getProjects());
        shell.dispose();
    }

    @Test
    void openLimitOfThePreferencesIsReadBackFromTheSettings() throws Exception {
        window.getProjectTools().getExecutor().setMaximumFilesToOpen(25);
        store.saveSettings();
        // A second store reads the file saved just before, so the limit of 25 must come back from
        // disk.
        SettingsStore2 again = new SettingsStore2(AppPaths.fromSettings(), new LinkedHashSet());
        assertEquals(25, again.getSettings().getOpenPreferences().getMaximumFilesToOpen());
    }

    /** Runs the answer on the next dialog of the owner, once it shows. */
    private void answer(Shell owner, Consumer<Shell> answer) {
        // Polls every 200 ms. The Runnable reschedules itself until a visible child window of
        // owner with a default button shows up.
        display.timerExec(200, new Runnable() {
            @Override
            public void run() {
                for (Shell shell : owner.getShells()) {
                    // The default button tells a dialog ready to answer from other child windows.
                    if (shell.isVisible() && shell.getDefaultButton() != null) {
                        answer.accept(shell);
                        return;
                    }
                }
                display.timerExec(200, this);
            }
        });
    }

    /**
     * Searches submenus depth-first, firing Show on each before reading it. Text after a tab is
     * ignored, and null comes back when no entry matches.
     */
    private static MenuItem find(Menu menu, String text) {
        for (MenuItem item : menu.getItems()) {
            if (item.getMenu() != null) {
                item.getMenu().notifyListeners(SWT.Show, new Event());
                MenuItem found = find(item.getMenu(), text);
                if (found != null) {
                    return found;
                }
            } else if (text.equals(item.getText().split("\t")[0])) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the first descendant of the given type in depth-first order, or null when there is
     * none.
     */
    private static Control find(org.eclipse.swt.widgets.Composite parent, Class type) {
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child)) {
                return child;
            }
            if (child instanceof org.eclipse.swt.widgets.Composite) {
                Control found = find((org.eclipse.swt.widgets.Composite) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Matches tree nodes by identity of their data, so it finds the node of that exact group or
     * project.
     */
    private static RootNode find(RootNode node, Object data) {
        if (node instanceof TreeNode && ((TreeNode) node).getData() == data) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            RootNode found = find(node.getChild(i), data);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The output is decoded with the platform charset and is shown only when the command
        // fails.
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), output);
    }
}
