/*
 * Starts the whole program through Main.main on the test thread, with the settings directory
 * redirected by a system property. Meanwhile a daemon thread closes one visible window every 1.5
 * seconds. Before closing a window it records the title and, for a window with a menu bar, the
 * text of each command entry. Once every window is closed main returns. The test then checks the
 * project window title, the two settings files written on exit and the menu commands found.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class MainTest {

    @Test
    void startOpensTheProjectWindowAndSavesTheSettingsOnExit() throws Exception {
        File settings = Files.createTempDirectory("settings").toFile();
        // The program reads its settings directory from this property. It is cleared in finally so
        // later tests in the same JVM are not redirected.
        System.setProperty("talvatra.settings", settings.getPath());
        // Main makes its display on this thread, so Display.findDisplay(starter) finds it from the
        // closer thread.
        Thread starter = Thread.currentThread();
        List titles = new ArrayList();
        List commands = new ArrayList();
        Thread closer = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    return;
                }
                Display display = Display.findDisplay(starter);
                // Before main has made its display, or after it is gone, the loop just sleeps
                // again.
                if (display == null || display.isDisposed()) {
                    continue;
                }
                try {
                    // Closes the topmost shell first: the welcome dialog, then the project window.
                    display.asyncExec(() -> {
                        Shell[] shells = display.getShells();
                        for (int i = shells.length - 1; i >= 0; i--) {
                            if (!shells[i].isDisposed() && shells[i].isVisible()) {
                                titles.add(shells[i].getText());
                                if (shells[i].getMenuBar() != null) {
                                    collectCommands(shells[i].getMenuBar(), commands);
                                }
                                shells[i].close();
                                // Only one window is closed per tick, so the welcome dialog is
                                // gone before the next tick reaches the project window.
                                return;
                            }
                        }
                    });
                } catch (RuntimeException disposed) {
                    return;
                }
            }
        });
        // Daemon, so the JVM can still exit if the thread is asleep when the test ends.
        closer.setDaemon(true);
        closer.start();
        try {
            // Blocks in the program's event loop until the closer has closed the last window.
            Main.main(new String[0]);
        } finally {
            closer.interrupt();
            System.clearProperty("talvatra.settings");
        }
        // The project window's title must be among the windows closed.
        assertTrue(titles.contains("TalvaTra"), titles.toString());
        assertTrue(new File(settings, "settings.xml").isFile());
        assertTrue(new File(settings, "projects.xml").isFile());
        // The menus reach the program's jobs: each of these entries runs a registered command.
        assertTrue(commands.containsAll(Arrays.asList("Check Out...", "Update Root Recursively to HEAD", "Commit", "Log", "Merge",
                "Edit Properties...", "Lock...", "Unlock...", "Create Patch", "Apply Patch", "Compare with HEAD", "Conflict Solver",
                "Repository Browser", "Show Transactions", "Preferences...")), commands.toString());
    }

    /** Adds the text of each menu entry below the menu that runs a command when chosen. */
    private static void collectCommands(Menu menu, List commands) {
        for (MenuItem item : menu.getItems()) {
            if (item.getMenu() != null) {
                // Sends Show first so that menus which fill their items when shown have entries to
                // read.
                item.getMenu().notifyListeners(SWT.Show, new Event());
                collectCommands(item.getMenu(), commands);
            } else if (item.getListeners(SWT.Selection).length > 0) {
                // The text after a tab is the entry's key.
                commands.add(item.getText().split("\t")[0]);
            }
        }
    }
}
