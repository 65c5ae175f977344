/*
 * Tests that SettingsStore2 round-trips its data through the settings directory. A store opened on
 * fresh temporary directories starts with auto check ENABLED and no projects. Settings changes and
 * an added project are written by save() to settings.xml and projects.xml, and a second store on
 * the same AppPaths reads them back. A second test checks that the settings are still saved when a
 * directory sits where transactions.xml belongs.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class SettingsStore2Test {

    @Test
    void emptySettingsDirectoryGivesDefaultsAndSavedSettingsReadBack() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        File dir = Files.createTempDirectory("settings").toFile();
        AppPaths paths = new AppPaths(home, dir);

        // The settings directory is new and empty, so these values come from the store's defaults
        // and not from any file.
        SettingsStore2 store = new SettingsStore2(paths, new HashSet());
        assertEquals(CheckMode.ENABLED, store.getSettings().getUpdateAutoCheck().getMode());
        assertTrue(store.getProjects().getProjects().isEmpty());

        store.getSettings().getUpdateAutoCheck().setMode(CheckMode.DISABLED);
        store.getSettings().getStartupSettings().setStartupMode(StartupMode.OPEN_LAST_PROJECT);
        store.getSettings().getOpenPreferences().getEditorList().add("gedit");
        Project project = Project.create();
        File root = new File(dir, "wc");
        project.setRootFilter(new FileSet(List.of(root)));
        store.getProjects().addProject(project, store.getProjects().getTree());
        store.save();
        assertTrue(new File(dir, "settings.xml").isFile());
        assertTrue(new File(dir, "projects.xml").isFile());

        // A second store on the same paths can only see what save() put on disk, so each assertion
        // below checks a full write and read rather than the first store's memory.
        SettingsStore2 again = new SettingsStore2(paths, new HashSet());
        assertEquals(CheckMode.DISABLED, again.getSettings().getUpdateAutoCheck().getMode());
        assertEquals(StartupMode.OPEN_LAST_PROJECT, again.getSettings().getStartupSettings().getStartupMode());
        assertEquals(List.of("gedit"), again.getSettings().getOpenPreferences().getEditorList());
        assertEquals(1, again.getProjects().getProjects().size());
        assertEquals(List.of(root), ((Project) again.getProjects().getProjects().get(0)).getFileSet().getFiles());
    }

    @Test
    void settingsAreSavedEvenWhenAnEarlierFileCannotBeWritten() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        File dir = Files.createTempDirectory("settings").toFile();
        AppPaths paths = new AppPaths(home, dir);

        SettingsStore2 store = new SettingsStore2(paths, new HashSet());
        store.getSettings().getUpdateAutoCheck().setMode(CheckMode.DISABLED);
        // A directory where the transactions file belongs cannot be replaced.
        File transactions = new File(dir, "transactions.xml");
        // mkdirs makes transactions.xml a directory that holds a child, so save() cannot put a
        // file at that path.
        assertTrue(new File(transactions, "kept").mkdirs());
        store.save();

        // This passes only if save() went on to write the settings after it failed on
        // transactions.xml.
        SettingsStore2 again = new SettingsStore2(paths, new HashSet());
        assertEquals(CheckMode.DISABLED, again.getSettings().getUpdateAutoCheck().getMode());
    }
}
