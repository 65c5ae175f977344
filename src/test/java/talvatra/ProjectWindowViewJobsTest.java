package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The project window's views on a working copy with an ignored file: Show Ignored Files, the Changes pane and the commit preview of a file not yet in the repository, and Stop of the tool bars while a command runs. */
class ProjectWindowViewJobsTest {

    @TempDir
    File temp;

    private Display display;
    private ProjectFactory factory;
    private ProjectWindow window;
    private Project project;

    @BeforeEach
    void openWorkingCopy() throws Exception {
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        String trunk = SvnUrl.fromFile(repo).toEncodedString() + "/trunk";
        File tree = new File(temp, "tree");
        tree.mkdirs();
        Files.write(new File(tree, "a.txt").toPath(), "a\n".getBytes(StandardCharsets.UTF_8));
        run("svn", "import", "-q", "-m", "initial", tree.getPath(), trunk);
        File wc = new File(temp, "wc");
        run("svn", "checkout", "-q", trunk, wc.getPath());
        run("svn", "propset", "-q", "svn:ignore", "*.log", wc.getPath());
        Files.write(new File(wc, "x.log").toPath(), "x\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(wc, "a.txt").toPath(), "a\nmodified\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(wc, "u.txt").toPath(), "new\nfile\n".getBytes(StandardCharsets.UTF_8));

        System.setProperty("talvatra.settings", new File(temp, "settings").getPath());
        SettingsStore2 settingsStore = new SettingsStore2(AppPaths.fromSettings(), new LinkedHashSet());
        LicenseManager licenseManager = new LicenseManager();
        settingsStore.refresh(licenseManager.getLicense());
        display = Display.getDefault();
        factory = new ProjectFactory(new OptionSet2(new Environment(display)), settingsStore, licenseManager);
        window = ProjectWindow.create(factory);
        window.open();
        project = new ShellProjectRegistry(factory.getProjectRegistry()).get(wc, true);
        window.reloadProject(project, null);
        waitFor(() -> hasEntry("a.txt"));
    }

    @AfterEach
    void close() {
        System.clearProperty("talvatra.settings");
        factory.dispose();
        display.dispose();
    }

    @Test
    void showIgnoredFilesListsTheIgnoredFile() {
        assertTrue(!hasEntry("x.log"));
        SelectionModel model = window.getSelectionModel();
        Action ignored = ViewFlagToggleAction.createIgnoredToggle(window.getActionState(), model, window, new FileTableViewFilter(window, model));
        ignored.execute();
        waitFor(() -> hasEntry("x.log"));
    }

    @Test
    void changesPaneShowsAnUnversionedFileAsAddedToAnEmptyBase() {
        for (Object row : window.fileTable.getModel().getFileTable().getRows()) {
            if (((Entry) row).getName().equals("u.txt")) {
                window.fileTable.getModel().getFileTable().select(row);
            }
        }
        waitFor(() -> texts(window.getFrameControl()).contains("new\nfile\n"));
    }

    @Test
    void stopOfTheWindowsToolBarIsOfferedWhileACommandRuns() {
        window.submit(ProjectWindowViewJobsTest::waitUntilStopped, Operation.of("Wait"));
        ToolItem stop = stopItem(window.getFrameControl());
        waitFor(stop::isEnabled);
        stop.notifyListeners(SWT.Selection, new Event());
        waitFor(() -> !stop.isEnabled());
    }

    @Test
    void stopOfTheOutputWindowIsOfferedWhileAShellCommandRuns() {
        ShellCommandContext command = new ShellCommandContext(Map.of(), project, () -> { }, new ApplicationShellContext(factory, window));
        command.submit(ProjectWindowViewJobsTest::waitUntilStopped, Operation.of("Wait"));
        ToolItem[] stop = new ToolItem[1];
        waitFor(() -> {
            for (Shell shell : display.getShells()) {
                if (shell != window.getFrameControl()) {
                    stop[0] = stopItem(shell);
                }
            }
            return stop[0] != null && stop[0].isEnabled();
        });
        stop[0].notifyListeners(SWT.Selection, new Event());
        waitFor(() -> stop[0].isDisposed() || !stop[0].isEnabled());
    }

    @Test
    void previewOfAnAddedFileComparesItWithAnEmptyBase() throws Exception {
        DiffModel added = new DiffModel() {
            public List getItems() {
                return List.of();
            }

            public DiffItem getCurrentItem() {
                return null;
            }

            public boolean isSelectable(DiffItem item) {
                return true;
            }

            public DiffSource getBase(DiffItem item, ItemRevision revision) {
                return null;
            }

            public DiffSource getWorking(DiffItem item, ItemRevision revision) {
                return () -> new ByteArrayInputStream("new\nfile\n".getBytes(StandardCharsets.UTF_8));
            }

            public void markSelected(DiffItem item) {
            }

            public Runnable createResetAction() {
                return () -> { };
            }
        };
        CompareResult result = new ItemDiffProvider(null, source -> null, null, added).compare(false, null);
        assertEquals(2, result.getRightLineCount());
        assertTrue(result.getRightEdits(0).size() > 0);
    }

    /** A command that runs until it is stopped. */
    private static EdtAction waitUntilStopped(ClientContext client, ExecutionContext context, CommandInput input, ProgressScope progress, CancelToken cancel) {
        while (!cancel.isCancelled()) {
            Thread.yield();
        }
        CancelException.check(cancel);
        return null;
    }

    /** The Stop item of the tool bars below the control, or null. */
    private static ToolItem stopItem(Control control) {
        if (control instanceof ToolBar) {
            for (ToolItem item : ((ToolBar) control).getItems()) {
                if ("Stop".equals(item.getText())) {
                    return item;
                }
            }
        }
        if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                ToolItem found = stopItem(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the styled text fields below the control. */
    private static List texts(Control control) {
        List texts = new ArrayList();
        if (control instanceof StyledText) {
            texts.add(((StyledText) control).getText());
        } else if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                texts.addAll(texts(child));
            }
        }
        return texts;
    }

    private boolean hasEntry(String name) {
        for (Object row : window.fileTable.getModel().getFileTable().getRows()) {
            if (row instanceof Entry && ((Entry) row).getName().equals(name)) {
                return true;
            }
        }
        return false;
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
