/*
 * Each test points the program's settings at a temporary folder through a system property. It
 * builds a repository, checks out a working copy whose src/b.txt is locally modified, saves some
 * settings through one store (key bindings, tool bar layout, tools) and opens the project window,
 * whose store is made afresh. Interaction goes through SWT events, either notified on controls or
 * posted to the display. The display's event loop is spun until a condition holds or a deadline
 * passes. After each test the factory and display are disposed and the property cleared.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The project window as customized in the configure dialog (keys, tool bar, context menus), and the external tools that open the selected files. */
class CustomizeAndToolsTest {

    @TempDir
    File temp;

    private File wc;
    private LicenseManager licence;
    private Display display;
    private ProjectFactory factory;
    private ProjectWindow window;

    @BeforeEach
    void createWorkingCopy() throws Exception {
        // Set before any settings store is made, and cleared after each test so that no later test
        // sees it.
        System.setProperty("talvatra.settings", new File(temp, "settings").getPath());
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        File tree = new File(temp, "tree");
        new File(tree, "src").mkdirs();
        Files.write(new File(tree, "src/b.txt").toPath(), "one\n".getBytes(StandardCharsets.UTF_8));
        run("svn", "import", "-q", "-m", "initial", tree.getPath(), SvnUrl.fromFile(repo).toEncodedString());
        wc = new File(temp, "wc");
        run("svn", "checkout", "-q", SvnUrl.fromFile(repo).toEncodedString(), wc.getPath());
        // The local edit makes b.txt the modified file that selectModifiedFile picks.
        Files.write(new File(wc, "src/b.txt").toPath(), "two\n".getBytes(StandardCharsets.UTF_8));
        licence = new LicenseManager();
        display = Display.getDefault();
    }

    @AfterEach
    void dispose() {
        if (factory != null) {
            factory.dispose();
        }
        // Disposing the display after each test makes the next test's Display.getDefault create a
        // new one.
        display.dispose();
        System.clearProperty("talvatra.settings");
    }

    @Test
    void aSavedKeyRunsItsAction() throws Exception {
        SettingsStore2 saved = settings();
        // Binds Mod1+Shift+J to the check-updates action and writes it to the settings directory.
        saved.getAccelerators().getMainFrameAccelerators().setAccelerator(ActionIds.checkUpdates.getId(), SWT.MOD1 | SWT.SHIFT | 'J');
        saved.saveAccelerators();
        // The window gets a new store, so the key binding must come from what was saved rather
        // than from memory.
        SettingsStore2 store = openWindow();
        CheckMode before = store.getSettings().getUpdateAutoCheck().getMode();
        Event key = new Event();
        // The event carries lowercase 'j' while the binding was saved with 'J'. The test expects
        // the two to match.
        key.keyCode = 'j';
        key.stateMask = SWT.MOD1 | SWT.SHIFT;
        window.getFrameControl().notifyListeners(SWT.KeyDown, key);
        // The action's effect shows as the update auto-check mode changing from its value before
        // the key.
        assertNotEquals(before, store.getSettings().getUpdateAutoCheck().getMode());
    }

    @Test
    void theSavedToolBarShowsItsActions() throws Exception {
        SettingsStore2 saved = settings();
        ActionState2 layout = new ActionState2("Toolbar");
        layout.add(ActionIds.checkout);
        // The layout is finished before it is stored.
        layout.finish();
        saved.getUiConfig().getToolBar().setLayout(layout);
        saved.saveUiConfig();
        openWindow();
        // toolBarTexts counts only plain buttons, so the checkout button must be the tool bar's
        // only one.
        assertEquals(Collections.singletonList(CheckoutMenu.getCheckoutLabel()), toolBarTexts());
    }

    @Test
    void aDefinedToolRunsOnTheSelectedFile() throws Exception {
        File opened = new File(temp, "opened.txt");
        SettingsStore2 saved = settings();
        // The pattern's tool also compares; opening takes its open command.
        saved.getTools().getCompareSettings().setTools(Collections.singletonList("*.txt"), Collections.singletonList("diff ${leftFile} ${rightFile}"),
                Collections.singletonList("sh -c \"echo ${file} > '" + opened.getPath() + "'\""));
        // Written to disk before the window opens, so the window reads it.
        saved.getTools().save();
        openWindow();
        selectModifiedFile();
        window.fileTable.getModel().getToolsAction().execute();
        // The tool runs as a separate shell process, so the test waits until it has written the
        // file.
        spin(() -> opened.length() > 0);
        // trim drops the newline that echo appends.
        assertEquals(new File(wc, "src/b.txt").getPath(), new String(Files.readAllBytes(opened.toPath()), StandardCharsets.UTF_8).trim());
    }

    @Test
    void openWithoutAToolSaysSo() throws Exception {
        openWindow();
        selectModifiedFile();
        CheckList table = window.fileTable.getModel().getFileTable();
        table.getTable().notifyListeners(SWT.MenuDetect, new Event());
        // The first item of the file table's context menu is expected to be Open.
        org.eclipse.swt.widgets.MenuItem open = table.getTable().getMenu().getItem(0);
        // Only the text before a tab is compared.
        assertEquals(OpenMessages.openLabel(), open.getText().split("\t")[0]);
        // The message box runs its own event loop; while it is up, Escape closes it.
        AtomicBoolean returned = new AtomicBoolean();
        // Set only if the timer fires before the selection call returns.
        AtomicBoolean shown = new AtomicBoolean();
        Runnable closer = new Runnable() {
            @Override
            public void run() {
                // Once the selection has returned, the closer stops rescheduling itself.
                if (!returned.get()) {
                    shown.set(true);
                    for (int type : new int[] {SWT.KeyDown, SWT.KeyUp}) {
                        Event key = new Event();
                        key.type = type;
                        key.keyCode = SWT.ESC;
                        display.post(key);
                    }
                    // Retries every 300 ms in case the keys were posted before the box was up.
                    display.timerExec(300, this);
                }
            }
        };
        // The first attempt comes after 500 ms. The selection below blocks in the box's own loop,
        // and timers still fire there.
        display.timerExec(500, closer);
        open.notifyListeners(SWT.Selection, new Event());
        returned.set(true);
        // The closer ran before the call returned, which shows that the call blocked in a nested
        // event loop.
        assertTrue(shown.get());
    }

    private SettingsStore2 settings() {
        // Each call makes a new store from the settings path and refreshes it with the current
        // licence.
        SettingsStore2 store = new SettingsStore2(AppPaths.fromSettings(), new LinkedHashSet());
        store.refresh(licence.getLicense());
        return store;
    }

    /** Starts the project window on the saved settings, as the program does. */
    private SettingsStore2 openWindow() {
        SettingsStore2 store = settings();
        // The factory is kept in a field so that the tear-down can dispose it.
        factory = new ProjectFactory(new OptionSet2(new Environment(display)), store, licence);
        window = ProjectWindow.create(factory);
        window.open();
        return store;
    }

    /** Opens the working copy and selects its modified file in the file table. */
    private void selectModifiedFile() {
        window.reloadProject(new ShellProjectRegistry(factory.getProjectRegistry()).get(wc, true), null);
        SelectionModel model = window.fileTable.getModel();
        CheckList table = model.getFileTable();
        // The root and its children may not exist yet, so each pass checks them before selecting
        // the first grandchild. Spinning continues until the file table has rows.
        spin(() -> {
            RootNode root = model.getRoot();
            if (root != null && root.getChildCount() > 0 && root.getChild(0).getChildCount() > 0) {
                model.select(root.getChild(0).getChild(0));
                model.updateSelection();
            }
            return !table.getItems().isEmpty();
        });
        // Selects the first row, which the test expects to be the modified b.txt.
        table.select(table.getItems().get(0));
    }

    private void spin(BooleanSupplier done) {
        // The test fails after 20 seconds if the condition never holds.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < deadline, "timed out");
            if (!display.readAndDispatch()) {
                // A 50 ms no-op timer wakes sleep, so the condition is checked again even when no
                // other event arrives.
                display.timerExec(50, () -> { });
                display.sleep();
            }
        }
    }

    /** The texts of the buttons of the window's tool bar. */
    private List toolBarTexts() {
        List texts = new ArrayList();
        for (Control child : window.getFrameControl().getChildren()) {
            // Each tool bar sits as the first child of a MenuContainer among the frame control's
            // children.
            if (child instanceof MenuContainer) {
                for (ToolItem item : ((ToolBar) ((MenuContainer) child).getChildren()[0]).getItems()) {
                    // Drop-down and separator items are skipped.
                    if ((item.getStyle() & (SWT.DROP_DOWN | SWT.SEPARATOR)) == 0) {
                        texts.add(item.getText());
                    }
                }
            }
        }
        return texts;
    }

    /**
     * Runs in the current directory and, unlike the other test's helper, adds no
     * --non-interactive.
     */
    private static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
    }
}
