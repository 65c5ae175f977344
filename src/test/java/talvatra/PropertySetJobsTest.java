package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Setting one property on working-copy items, as the property dialogs' commands do, and the name and state columns of the property compare dialog. */
class PropertySetJobsTest {

    @TempDir
    File temp;

    private File wc;
    private RepositoryRoot root;

    @BeforeEach
    void createWorkingCopy() throws Exception {
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        File tree = new File(temp, "tree");
        write(new File(tree, "a.txt"), "one\n");
        write(new File(tree, "src/lib/util.c"), "a\n");
        String url = SvnUrl.fromFile(repo).toEncodedString();
        run("svn", "import", "-q", "-m", "initial", tree.getPath(), url);
        wc = new File(temp, "wc");
        run("svn", "checkout", "-q", url, wc.getPath());
        root = new RepositoryRoot(wc, null);
    }

    @Test
    void fixedValueIsSetOnEveryTargetAndNoValueRemovesIt() throws Exception {
        List targets = List.of(location("a.txt"), location("src/lib/util.c"));
        execute(new FixedValueSetTask(targets, "svn:needs-lock", "*", false));
        assertEquals("*", run("svn", "propget", "svn:needs-lock", new File(wc, "src/lib/util.c").getPath()).trim());
        execute(new FixedValueSetTask(targets, "svn:needs-lock", null, false));
        assertEquals("", run("svn", "proplist", new File(wc, "a.txt").getPath(), new File(wc, "src/lib/util.c").getPath()).trim());
    }

    @Test
    void ignorePatternsAreSetToTheChosenDepth() throws Exception {
        execute(new SetPropertyTask(Set.of(location("src")), "svn:ignore", "*.o\n", ChangeKind4.INFINITY, true, false, EnvironmentLookup.forRoot(root)));
        assertEquals("*.o", run("svn", "propget", "svn:ignore", new File(wc, "src/lib").getPath()).trim());
    }

    @Test
    void propertyCompareDialogListsEachPropertyWithItsStateBinaryFirst() throws Exception {
        Display display = Display.getDefault();
        System.setProperty("talvatra.settings", new File(temp, "settings").getPath());
        SettingsStore2 store = new SettingsStore2(AppPaths.fromSettings(), new LinkedHashSet());
        LicenseManager licenses = new LicenseManager();
        store.refresh(licenses.getLicense());
        ProjectFactory factory = new ProjectFactory(new OptionSet2(new Environment(display)), store, licenses);
        ProjectWindow window = ProjectWindow.create(factory);
        List rows = new ArrayList();
        try {
            PropertyItem binary = row("zip", null, "PK");
            binary.setData(binary.getData(), true);
            inspectCompareDialog(display, rows);
            // The dialog the Compare Properties command opens once the licence lets it.
            PropertyCompareDialog.openCompare(List.of(row("review", "no", "yes"), row("owner", "me", null), row("eol", "LF", "LF"), binary),
                    "Base Properties", "Working Copy Properties", window.getProjectTools(), window.getWindowFactory(), () -> null);
            long end = System.currentTimeMillis() + 10000;
            while (rows.isEmpty() && System.currentTimeMillis() < end) {
                if (!display.readAndDispatch()) {
                    display.sleep();
                }
            }
            assertEquals(List.of("zip Added", "eol Unchanged", "owner Removed", "review Modified"), rows);
        } finally {
            window.closeFrame();
            factory.dispose();
            System.clearProperty("talvatra.settings");
        }
    }

    /** Once the compare dialog is open, reads its table's name and state cells, selects the last row as a click does, and closes the dialog. */
    private static void inspectCompareDialog(Display display, List rows) {
        display.timerExec(200, () -> {
            for (Shell shell : display.getShells()) {
                if (shell.getText().startsWith("[Base Properties]") && shell.isVisible()) {
                    Table table = findTable(shell);
                    for (TableItem item : table.getItems()) {
                        rows.add(item.getText(0) + " " + item.getText(1));
                    }
                    table.setSelection(table.getItemCount() - 1);
                    table.notifyListeners(SWT.Selection, new Event());
                    shell.close();
                    return;
                }
            }
            inspectCompareDialog(display, rows);
        });
    }

    private static Table findTable(Composite parent) {
        for (Control child : parent.getChildren()) {
            Table table = child instanceof Table ? (Table) child : child instanceof Composite ? findTable((Composite) child) : null;
            if (table != null) {
                return table;
            }
        }
        return null;
    }

    private static PropertyItem row(String name, String base, String working) {
        PropertyItem row = new PropertyItem();
        row.setName(name);
        row.setBaseData(PropertyValue.fromName(base));
        row.setData(PropertyValue.fromName(working), false);
        return row;
    }

    private RepositoryLocation location(String path) {
        return new RepositoryLocation(RepoPath.parse(path), root);
    }

    private void execute(Command command) throws Exception {
        ClientContext context = ClientContext.create();
        try {
            command.execute(context, new ExecutionContext() {
                @Override
                public ProgressSink sinkFor(ProgressScope progress, CancelToken cancel) {
                    return Runnable::run;
                }

                @Override
                public void report(String message) {
                }
            }, new CommandInput() { }, ProgressScope.NONE, OperationHandle.createDefault());
        } finally {
            context.dispose();
        }
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).directory(temp).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        return output;
    }
}
