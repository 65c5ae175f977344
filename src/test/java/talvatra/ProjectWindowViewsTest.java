/*
 * Drives a real Subversion working copy through the project window's SWT views and checks what
 * they show. Setup builds a repository with svnadmin and imports three files. It checks them out,
 * modifies b.txt, ignores *.log and leaves u.txt unversioned, then opens the window on that
 * working copy. Tests whose dialogs run their own event loop schedule their steps with
 * display.timerExec. They find widgets by walking the control tree with the static helpers and
 * press buttons by sending Selection events directly. waitFor pumps the event loop on this thread
 * until a condition holds, so the display thread is the one place where every widget is read.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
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
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The project window's views on an opened working copy with an ignored and an unversioned file: the Changes pane, the file table's filters, the output and Stop, the commit window, the transactions tree, the merge dialog's revision chooser; the check-out dialog and the shell's Commit. */
class ProjectWindowViewsTest {

    /**
     * JUnit gives each test a fresh directory. The repository, both working copies, the settings
     * and the checkout target all live under it, and run uses it as the working directory of each
     * command.
     */
    @TempDir
    File temp;

    /**
     * The working copy from setup: a.txt and dir/c.txt unchanged, b.txt modified, x.log ignored
     * and u.txt unversioned. The tests depend on exactly this state.
     */
    private File wc;
    /**
     * Taken from Display.getDefault on the test thread, which makes this thread the UI thread;
     * close disposes it after each test.
     */
    private Display display;
    /**
     * Built on the display's environment, so close disposes it before the display.
     */
    private ProjectFactory factory;
    private ProjectWindow window;
    private Project project;
    /**
     * The encoded URL of the repository's trunk, used for checkouts, commits, log queries and as
     * the merge and transactions source.
     */
    private String trunk;

    @BeforeEach
    void openWorkingCopy() throws Exception {
        // svnadmin creates an empty repository; run fails the test if the command exits with
        // anything but 0.
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        // The import below creates trunk, so no separate mkdir is needed before it.
        trunk = SvnUrl.fromFile(repo).toEncodedString() + "/trunk";
        File tree = new File(temp, "tree");
        tree.mkdirs();
        Files.write(new File(tree, "a.txt").toPath(), "a\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(tree, "b.txt").toPath(), "b\n".getBytes(StandardCharsets.UTF_8));
        new File(tree, "dir").mkdir();
        Files.write(new File(tree, "dir/c.txt").toPath(), "c\n".getBytes(StandardCharsets.UTF_8));
        // Makes revision 1 with the message "initial", which the merge dialog's log chooser is
        // later expected to list.
        run("svn", "import", "-q", "-m", "initial", tree.getPath(), trunk);
        wc = new File(temp, "wc");
        run("svn", "checkout", "-q", trunk, wc.getPath());
        // b.txt becomes modified, so the file table lists it by default; the end of setup waits
        // for exactly this row.
        Files.write(new File(wc, "b.txt").toPath(), "b\nmodified\n".getBytes(StandardCharsets.UTF_8));
        // The svn:ignore property on the root makes x.log ignored, so the file table hides it
        // until the ignored toggle is set.
        run("svn", "propset", "-q", "svn:ignore", "*.log", wc.getPath());
        Files.write(new File(wc, "x.log").toPath(), "x\n".getBytes(StandardCharsets.UTF_8));
        // u.txt stays unversioned. Its two lines are what the Changes pane and the added-file
        // preview compare against an empty base.
        Files.write(new File(wc, "u.txt").toPath(), "new\nfile\n".getBytes(StandardCharsets.UTF_8));

        // Set before AppPaths.fromSettings is called on the next line; close clears it so later
        // tests start without the property.
        System.setProperty("talvatra.settings", new File(temp, "settings").getPath());
        SettingsStore2 settingsStore = new SettingsStore2(AppPaths.fromSettings(), new LinkedHashSet());
        LicenseManager licenseManager = new LicenseManager();
        settingsStore.refresh(licenseManager.getLicense());
        // Display.getDefault creates a new display when none exists or the last one was disposed,
        // so each test gets a live display after the previous close.
        display = Display.getDefault();
        factory = new ProjectFactory(new OptionSet2(new Environment(display)), settingsStore, licenseManager);
        window = ProjectWindow.create(factory);
        // The window is opened before a project is loaded into it.
        window.open();
        project = new ShellProjectRegistry(factory.getProjectRegistry()).get(wc, true);
        window.reloadProject(project, null);
        // The file table fills while the event loop runs, so setup pumps it until the modified
        // b.txt shows up before any test starts.
        waitFor(() -> entry("b.txt") != null);
    }

    @AfterEach
    void close() {
        System.clearProperty("talvatra.settings");
        // The factory goes before the display, since it was built on an environment of that
        // display.
        factory.dispose();
        display.dispose();
    }

    /**
     * Selecting b.txt should put its working text and its base text into the pane's styled text
     * fields. List.contains compares whole strings, so a field must hold exactly "b\nmodified\n",
     * and another exactly "b\n".
     */
    @Test
    void changesPaneShowsTheChangesOfTheFileSelectedInTheTable() {
        window.fileTable.getModel().getFileTable().select(entry("b.txt"));
        waitFor(() -> texts(window.getFrameControl()).contains("b\nmodified\n"));
        assertTrue(texts(window.getFrameControl()).contains("b\n"));
    }

    @Test
    void fileFilterLeavesTheRowsWhoseNameHoldsTheText() {
        // Setting the text fires its modify event at once, so the rows are read right after with
        // no wait. The uppercase "B." still leaves b.txt, which shows the match ignores case.
        searchField(window.getFrameControl()).setText("B.");
        List names = new ArrayList();
        for (Object row : window.fileTable.getModel().getFileTable().getRows()) {
            names.add(((Entry) row).getName());
        }
        assertEquals(List.of("b.txt"), names);
    }

    /**
     * c.txt lives only in dir, so finding it proves the root view takes in files of subdirectories
     * once unchanged files are shown; the check follows execute with no wait.
     */
    @Test
    void showUnchangedFilesOnTheRootListsTheUnchangedFilesOfItsSubdirectories() {
        SelectionModel model = window.getSelectionModel();
        Action unchanged = ViewFlagToggleAction.createUnchangedToggle(window.getActionState(), model, window, new FileTableViewFilter(window, model));
        unchanged.execute();
        assertTrue(unchanged.isSelected());
        assertTrue(entry("c.txt") != null);
    }

    /**
     * Each reported line and each thrown message should appear as a top-level tree row of the form
     * "Operation: text", e.g. "Commit: refused by the hook".
     */
    @Test
    void commandsOfTheWindowShowTheirLinesAndErrorsInTheOutput() {
        window.submit((client, context, input, progress, cancel) -> {
            context.report("checked");
            return null;
        }, Operation.of("Check"));
        window.submit((client, context, input, progress, cancel) -> {
            throw new ClientException2("refused by the hook");
        }, Operation.of("Commit"));
        waitFor(() -> treeTexts(window.getFrameControl()).containsAll(List.of("Check: checked", "Commit: refused by the hook")));
    }

    /**
     * Stop must be enabled right after submit, with no wait, and ending the spinning command must
     * leave the row "Wait: Interrupted".
     */
    @Test
    void stopEndsTheRunningCommand() {
        window.submit(ProjectWindowViewsTest::waitUntilStopped, Operation.of("Wait"));
        // menuItem sends Show to each submenu first, so menus filled when they open hold their
        // items before they are searched.
        MenuItem stop = menuItem(window.getFrameControl().getMenuBar(), "Stop");
        assertTrue(stop.isEnabled());
        stop.notifyListeners(SWT.Selection, new Event());
        waitFor(() -> treeTexts(window.getFrameControl()).contains("Wait: Interrupted"));
    }

    /**
     * A shell command's background output goes to a separate shell. The wait therefore searches
     * every shell but the main window for the "Lock: locked" row.
     */
    @Test
    void backgroundCommandOfAShellCommandShowsItsOutputInTheOutputWindow() {
        ShellCommandContext command = new ShellCommandContext(Map.of(), project, () -> { }, new ApplicationShellContext(factory, window));
        command.submit((client, context, input, progress, cancel) -> {
            context.report("locked");
            return null;
        }, Operation.of("Lock"));
        waitFor(() -> {
            for (Shell shell : display.getShells()) {
                if (shell != window.getFrameControl() && treeTexts(shell).contains("Lock: locked")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    void commitWindowListsAConflictedFileAsNotCommittablePreviewsTheSelectedChangeAndCountsAnUncheckedFile() throws Exception {
        // A second working copy commits "theirs" to a.txt. Updating wc's own edit of a.txt with
        // --accept postpone then leaves a.txt in text conflict.
        File other = new File(temp, "other");
        run("svn", "checkout", "-q", trunk, other.getPath());
        Files.write(new File(other, "a.txt").toPath(), "theirs\n".getBytes(StandardCharsets.UTF_8));
        run("svn", "commit", "-q", "-m", "theirs", other.getPath());
        Files.write(new File(wc, "a.txt").toPath(), "mine\n".getBytes(StandardCharsets.UTF_8));
        run("svn", "update", "-q", "--accept", "postpone", new File(wc, "a.txt").getPath());
        // The commit window runs its own event loop: the steps run from a timer until it closes.
        boolean[] steps = new boolean[2];
        String[] summary = new String[1];
        // Past this deadline the timer closes the other shells anyway, so CommitWindow.open
        // returns and waitFor then fails on its own limit.
        long end = System.currentTimeMillis() + 20000;
        display.timerExec(100, new Runnable() {
            @Override
            public void run() {
                // Rows come from tableRows as cells joined by '|', here path, extension and
                // status.
                Table items = rowTable(display.getShells(), "/b.txt|txt|Modified");
                // The first step waits until the window lists the conflicted a.txt as not
                // committable and its count label is filled. The label's text is saved so the
                // later change can be detected.
                if (items != null && !steps[0] && tableRows(items).contains("/a.txt|txt|Uncommittable (Conflict)") && !summary(items.getShell()).isEmpty()) {
                    steps[0] = true;
                    summary[0] = summary(items.getShell());
                    // A click on the check box of b.txt unchecks it and selects its row too.
                    TableItem item = items.getItem(tableRows(items).indexOf("/b.txt|txt|Modified"));
                    // setChecked alone sends no event, so the Selection with detail CHECK and the
                    // item is sent by hand, as a click on the box would send it. The plain
                    // Selection after it follows the row selection.
                    item.setChecked(false);
                    Event check = new Event();
                    check.detail = SWT.CHECK;
                    check.item = item;
                    items.notifyListeners(SWT.Selection, check);
                    items.setSelection(item);
                    items.notifyListeners(SWT.Selection, new Event());
                }
                // Done once some table in any shell shows the row "/b.txt|0|1" and the count
                // label's text differs from the one saved before b.txt was unchecked.
                steps[1] = steps[0] && tableRows(display.getShells()).contains("/b.txt|0|1") && !summary[0].equals(summary(items.getShell()));
                if (steps[1] || System.currentTimeMillis() > end) {
                    // Closing every shell but the main window ends the commit window's own loop,
                    // so open below returns.
                    for (Shell shell : display.getShells()) {
                        if (shell != window.getFrameControl()) {
                            shell.close();
                        }
                    }
                } else {
                    display.timerExec(100, this);
                }
            }
        });
        CommandEnvironment environment = window.getRoot();
        // The whole working copy root is the single commit target, as a directory.
        CommitWindow.open(window, environment, List.of(environment.createTarget(wc, NodeKindType.DIR)), window.getProjectTools(), factory.getCommitSettings());
        waitFor(() -> steps[1]);
    }

    /** Project > Merge, its revision range's Show Log...: the revision chooser lists the revisions of the merge source. */
    @Test
    void showLogOfTheMergeDialogListsTheRevisionsOfTheSource() {
        // steps[0] marks that Show Log was pressed; steps[1] marks that the chooser listed
        // revision 1.
        boolean[] steps = new boolean[2];
        int[] seen = new int[1];
        long end = System.currentTimeMillis() + 20000;
        display.timerExec(100, new Runnable() {
            @Override
            public void run() {
                // Revision 1's row starts with its number and the import's message "initial".
                steps[1] = tableRows(display.getShells()).stream().anyMatch(row -> ((String) row).startsWith("1|initial|"));
                if (steps[1] || System.currentTimeMillis() > end) {
                    for (Shell shell : display.getShells()) {
                        // A shell may already be disposed by closing its parent earlier in this
                        // loop, so disposed ones are skipped.
                        if (shell != window.getFrameControl() && !shell.isDisposed()) {
                            shell.close();
                        }
                    }
                    return;
                }
                // The chooser runs its own event loop inside the press, so this step comes again from there.
                display.timerExec(100, this);
                // Looked up by title; null until the merge dialog is visible.
                Shell merge = shell("Merge");
                // Pressed a step after the merge dialog has shown, from its own event loop.
                seen[0] += merge != null ? 1 : 0;
                // seen[0] above 1 means the dialog was visible on at least two ticks, so the press
                // comes one step after it first showed.
                if (!steps[0] && seen[0] > 1) {
                    steps[0] = true;
                    for (Object button : controls(merge, Button.class)) {
                        // The Revision Range radio is selected and its listeners told, so the
                        // range's own Show Log button applies.
                        if (((Button) button).getText().equals("&Revision Range")) {
                            ((Button) button).setSelection(true);
                            ((Button) button).notifyListeners(SWT.Selection, new Event());
                        }
                    }
                    press(merge, "&Show Log...");
                }
            }
        });
        // The Merge menu item is found through the menu bar's submenus and selected like a click.
        menuItem(window.getFrameControl().getMenuBar(), "Merge").notifyListeners(SWT.Selection, new Event());
        waitFor(() -> steps[1]);
    }

    /** File > Check Out's dialog, made as CheckoutAction makes it: an empty URL is refused with its message, a typed URL is checked out without Browse. */
    @Test
    void checkOutOfATypedUrlChecksItOutAndAnEmptyUrlShowsWhyNot() {
        // The checkout target exists but is empty; b.txt appearing in it is the sign that the
        // checkout finished.
        File target = new File(temp, "co");
        target.mkdirs();
        DialogDisplayer owner = window.getDialogDisplayer();
        CheckoutService service = new CheckoutService(factory.getSettingsStore().getProjectDefaults(), new ProjectViewServices(window, factory, owner));
        CheckoutContext context = new CheckoutContext(null, false, service.getProvider(), target, null, window.getItemContext()::createContext, null, owner);
        CommitPanel panel = new CommitPanel(context, factory.createViewContext(window, owner), new ProgressSinkPanelPreferences(factory.getProgressSink()), owner);
        // Collects every label text of the dialog after the empty-URL press, so the refusal
        // message can be looked for among them.
        List refused = new ArrayList();
        long end = System.currentTimeMillis() + 20000;
        display.timerExec(200, new Runnable() {
            @Override
            public void run() {
                Shell dialog = shell(CheckoutMenu.getTitle());
                // refused stays empty only until the first pass, so the two presses run once.
                if (dialog != null && refused.isEmpty()) {
                    // The URL field is still empty here, so this press should be refused and its
                    // message shown in a label.
                    press(dialog, "Check Out");
                    for (Object label : controls(dialog, Label.class)) {
                        refused.add(((Label) label).getText());
                    }
                    ((Text) controls(dialog, Text.class).get(0)).setText(trunk);
                    press(dialog, "Check Out");
                }
                // The checkout counts as finished when b.txt exists in the target and the options
                // are enabled again. After the deadline the same Escape is sent to end the dialog
                // anyway.
                if (new File(target, "b.txt").exists() && context.getOptions().isEnabled() || System.currentTimeMillis() > end) {
                    // The finished checkout's report is a native box: Escape closes it, and the dialog then closes itself.
                    Event escape = new Event();
                    escape.type = SWT.KeyDown;
                    escape.keyCode = SWT.ESC;
                    // display.post puts the key into the system's input queue, so it reaches a
                    // native message box, which a notified listener would not.
                    display.post(escape);
                    escape.type = SWT.KeyUp;
                    display.post(escape);
                }
                // Keeps polling before the dialog appears and while it stays open, and stops once
                // it is disposed.
                if (dialog == null || !dialog.isDisposed()) {
                    display.timerExec(200, this);
                }
            }
        });
        // execute returns only after the dialog closes, so the assertions below see the final
        // state.
        new CheckoutPanelDialog(panel, context, owner).execute(null);
        // The expected message quotes the empty URL, e.g. "Malformed URL: ''".
        assertTrue(refused.contains("Malformed URL: ''"), refused.toString());
        assertTrue(new File(target, "b.txt").exists());
    }

    /** The shell's menu for a modified file, built as the shell command server builds it, enables Commit as it does for an unversioned file. */
    @Test
    void shellCommitIsEnabledForAModifiedFile() {
        ApplicationShellContext context = new ApplicationShellContext(factory, window);
        CommandMenu menu = new CommandMenu(context.getRepositoryCache());
        CommitCommand.register(menu, context);
        DriveApplicabilityResolver drives = new DriveApplicabilityResolver(context.getApplicability());
        for (String name : List.of("b.txt", "u.txt")) {
            // Each built menu line holds tab-separated fields, here the command id, its label and
            // "true"; both a modified and an unversioned file must produce that line.
            assertTrue(menu.buildMenu(FileSelection.create(List.of(new File(wc, name).getPath()), drives, Applicability.COMMANDS)).contains("commit\tCommit\ttrue"), name);
        }
    }

    /** The shell's Commit of a modified file and a file scheduled for addition lists both and commits both. */
    @Test
    void shellCommitTakesAScheduledAddition() throws Exception {
        // Schedules u.txt for addition before the shell's Commit is built, so it shows as "added".
        run("svn", "add", "-q", new File(wc, "u.txt").getPath());
        ApplicationShellContext context = new ApplicationShellContext(factory, window);
        CommandMenu menu = new CommandMenu(context.getRepositoryCache());
        CommitCommand.register(menu, context);
        FileSelection selection = FileSelection.create(List.of(new File(wc, "b.txt").getPath(), new File(wc, "u.txt").getPath()),
                new DriveApplicabilityResolver(context.getApplicability()), Applicability.COMMANDS);
        List listed = new ArrayList();
        display.timerExec(200, new Runnable() {
            @Override
            public void run() {
                // The dialog's rows read as status, a tab and the full path. The table is found
                // once the b.txt row shows, and until then the timer polls again.
                Table table = rowTable(display.getShells(), "modified\t" + new File(wc, "b.txt").getPath());
                if (table == null) {
                    display.timerExec(200, this);
                    return;
                }
                listed.addAll(tableRows(table));
                ((Text) controls(table.getShell(), Text.class).get(0)).setText("both");
                press(table.getShell(), "OK");
            }
        });
        // The status cache has been asked about already, so no prompt to configure it comes first.
        context.getSchedule().setEnabled(false);
        // The assertion right after needs the dialog to have been seen, so this call returns only
        // after the timer's step pressed OK.
        SocketCommandHandler.executeCommand(context, selection, menu.findCommand("commit"), () -> { });
        // Both files are listed, the modified one first and the added one second, each with its
        // status word.
        assertEquals(List.of("modified\t" + new File(wc, "b.txt").getPath(), "added\t" + new File(wc, "u.txt").getPath()), listed);
        // Revision 2's file appearing in the repository's store shows the commit reached the
        // repository.
        waitFor(() -> new File(temp, "repo/db/revs/0/2").exists());
    }

    /** The shell's Commit of an unchanged and an unversioned file lists the unversioned one alone, checked, and adds it on OK. */
    @Test
    void shellCommitLeavesOutAnUnchangedFileAndAddsAnUnversionedOne() throws Exception {
        ApplicationShellContext context = new ApplicationShellContext(factory, window);
        CommandMenu menu = new CommandMenu(context.getRepositoryCache());
        CommitCommand.register(menu, context);
        FileSelection selection = FileSelection.create(List.of(new File(wc, "a.txt").getPath(), new File(wc, "u.txt").getPath()),
                new DriveApplicabilityResolver(context.getApplicability()), Applicability.COMMANDS);
        List listed = new ArrayList();
        display.timerExec(200, new Runnable() {
            @Override
            public void run() {
                // Also looks for the unchanged a.txt row, so a wrong listing reaches the assertion
                // instead of ending in a timeout.
                Table table = rowTable(display.getShells(), "unversioned\t" + new File(wc, "u.txt").getPath());
                if (table == null) {
                    table = rowTable(display.getShells(), "unchanged\t" + new File(wc, "a.txt").getPath());
                }
                if (table == null) {
                    display.timerExec(200, this);
                    return;
                }
                listed.addAll(tableRows(table));
                // Records the checked state of the first and expected only row, so the assertion
                // sees both the row and true.
                listed.add(table.getItem(0).getChecked());
                ((Text) controls(table.getShell(), Text.class).get(0)).setText("new");
                press(table.getShell(), "OK");
            }
        });
        context.getSchedule().setEnabled(false);
        SocketCommandHandler.executeCommand(context, selection, menu.findCommand("commit"), () -> { });
        // Exactly one row: the unchanged a.txt is left out and the unversioned u.txt is listed and
        // checked.
        assertEquals(List.of("unversioned\t" + new File(wc, "u.txt").getPath(), true), listed);
        waitFor(() -> new File(temp, "repo/db/revs/0/2").exists());
        // The verbose log of revision 2 must show u.txt added under trunk, so OK both added and
        // committed it.
        assertTrue(run("svn", "log", "-v", "-r", "2", trunk).contains("A /trunk/u.txt"));
    }

    @Test
    void showIgnoredFilesListsTheIgnoredFile() {
        // The svn:ignore pattern hides x.log while ignored files are not shown.
        assertTrue(entry("x.log") == null);
        SelectionModel model = window.getSelectionModel();
        Action ignored = ViewFlagToggleAction.createIgnoredToggle(window.getActionState(), model, window, new FileTableViewFilter(window, model));
        ignored.execute();
        // Unlike the unchanged toggle, the ignored file arrives while the event loop runs, so the
        // test waits for it.
        waitFor(() -> entry("x.log") != null);
    }

    /**
     * Selecting the unversioned u.txt should show its whole content as one text, "new\nfile\n",
     * added to an empty base.
     */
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
        window.submit(ProjectWindowViewsTest::waitUntilStopped, Operation.of("Wait"));
        // Searched once; the same item is then watched turning enabled and, after the press,
        // disabled again.
        ToolItem stop = stopItem(window.getFrameControl());
        waitFor(stop::isEnabled);
        stop.notifyListeners(SWT.Selection, new Event());
        waitFor(() -> !stop.isEnabled());
    }

    @Test
    void stopOfTheOutputWindowIsOfferedWhileAShellCommandRuns() {
        // The command runs through a shell command context, so its Stop lives in the separate
        // output window, not in the main window.
        ShellCommandContext command = new ShellCommandContext(Map.of(), project, () -> { }, new ApplicationShellContext(factory, window));
        command.submit(ProjectWindowViewsTest::waitUntilStopped, Operation.of("Wait"));
        ToolItem[] stop = new ToolItem[1];
        waitFor(() -> {
            for (Shell shell : display.getShells()) {
                if (shell != window.getFrameControl()) {
                    // Each non-main shell overwrites the found item, so the one kept comes from
                    // the last such shell in getShells order, or is null.
                    stop[0] = stopItem(shell);
                }
            }
            return stop[0] != null && stop[0].isEnabled();
        });
        stop[0].notifyListeners(SWT.Selection, new Event());
        // The output window may close once the command ends, so a disposed item counts as done as
        // well as a disabled one.
        waitFor(() -> stop[0].isDisposed() || !stop[0].isEnabled());
    }

    @Test
    void previewOfAnAddedFileComparesItWithAnEmptyBase() throws Exception {
        // The model has no items and no base source; its working source always yields the two
        // lines "new" and "file".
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
        // The base source is null, so the working text is compared against an empty base.
        CompareResult result = new ItemDiffProvider(null, source -> null, null, added).compare(false, null);
        // The right side counts two lines, one for each line of the working text.
        assertEquals(2, result.getRightLineCount());
        assertTrue(result.getRightEdits(0).size() > 0);
    }

    /** A command that runs until it is stopped. */
    private static EdtAction waitUntilStopped(ClientContext client, ExecutionContext context, CommandInput input, ProgressScope progress, CancelToken cancel) {
        // Busy-waits with yield and no sleep; only a cancellation from Stop ends the loop.
        while (!cancel.isCancelled()) {
            Thread.yield();
        }
        // Reached only once the token reports cancellation, so check is given a cancelled token.
        CancelException.check(cancel);
        return null;
    }

    /** The Stop item of the tool bars below the control, or null. */
    private static ToolItem stopItem(Control control) {
        // Depth-first; the first item whose text is exactly "Stop" wins, so text with a mnemonic
        // or shortcut added would not match.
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

    /** The rows of the tables of the shells, each as its cell texts joined by '|'. */
    private static List tableRows(Control... controls) {
        List rows = new ArrayList();
        for (Control control : controls) {
            if (control instanceof Table) {
                for (TableItem item : ((Table) control).getItems()) {
                    List cells = new ArrayList();
                    // A table without columns still yields one cell, through Math.max and
                    // getText(0), so single-column lists produce rows too.
                    for (int i = 0; i < Math.max(1, ((Table) control).getColumnCount()); i++) {
                        cells.add(item.getText(i));
                    }
                    rows.add(String.join("|", cells));
                }
            } else if (control instanceof Composite) {
                // Table is checked before Composite, so a table's own children are not walked; the
                // varargs take a shell array or a single control.
                rows.addAll(tableRows(((Composite) control).getChildren()));
            }
        }
        return rows;
    }

    /** The commit window's count of its files, such as "1 from 2 files"; empty while it shows none. */
    private static String summary(Control control) {
        for (Object label : controls(control, Label.class)) {
            // Matches counts such as "1 from 2 files", "3 files" or "1 file", with any text after
            // them.
            if (((Label) label).getText().matches("(\\d+ from )?\\d+ files?.*")) {
                return ((Label) label).getText();
            }
        }
        return "";
    }

    /** The table of the shells that shows that row. */
    private static Table rowTable(Control[] controls, String row) {
        for (Control control : controls) {
            // The first table in depth-first order whose rows contain the row as a whole string;
            // null when none does.
            if (control instanceof Table && tableRows(control).contains(row)) {
                return (Table) control;
            }
            if (control instanceof Composite) {
                Table found = rowTable(((Composite) control).getChildren(), row);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The transactions window lists a trunk range, its revisions grouped, then a new revision
     * after Refresh.
     */
    @Test
    void transactionsTreeShowsTheRevisionsUnderTheirGroupWithTheirPathsAndRefreshAddsANewOne() throws Exception {
        // A location for trunk is added to the saved transactions ranges, so the window has a
        // source to query when it opens.
        RevisionRangeSettings location = new RevisionRangeSettings();
        location.setName("trunk");
        location.setRoot(SvnUrl.parse(trunk));
        factory.getSettingsStore().getTransactions().getLocations().getRanges().add(location);
        menuItem(window.getFrameControl().getMenuBar(), "Show Transactions").notifyListeners(SWT.Selection, new Event());
        waitFor(() -> revisions().contains(1L));
        TreeItem root = revisionTree().getItem(0);
        // The root row starts with the decoded trunk URL and the count, whose text keeps
        // "revisions" even for one.
        assertTrue(root.getText().startsWith(SvnUrl.parse(trunk).toDecodedString() + " (1 revisions)"), root.getText());
        TreeItem group = root.getItem(0);
        assertEquals(((ChangeGroup) value(group)).getName() + " (1 revision)", group.getText());
        // Under the first group, the first row is revision 1, and its second child is the change
        // of /a.txt.
        assertEquals("/a.txt", ((ChangeItem) value(group.getItem(0).getItem(1))).getPath().getPath());
        // The path column of an added file shows the added icon.
        assertSame(StatusIcons.addedIcon, NodeKindMapper.toActionKind(((ChangeItem) value(group.getItem(0).getItem(1))).getAction()));

        // The new directory is committed straight to the repository, outside the window, as
        // revision 2.
        run("svn", "mkdir", "-q", "-m", "second", trunk + "/new");
        menuItem(revisionTree().getShell().getMenuBar(), "Refresh").notifyListeners(SWT.Selection, new Event());
        waitFor(() -> revisions().contains(2L));
        // Newest first: revision 2 above revision 1 in the first group.
        assertEquals(List.of(2L, 1L), revisions());
        assertTrue(revisionTree().getItem(0).getText().contains("(2 revisions)"), revisionTree().getItem(0).getText());
    }

    /** The revision numbers of the rows of the transactions tree's first group, top to bottom. */
    private List revisions() {
        List revisions = new ArrayList();
        Tree tree = revisionTree();
        // The first root's first child is the first group, and its children are revision rows.
        // With no tree or an empty root, the list stays empty.
        for (TreeItem item : tree != null && tree.getItem(0).getItemCount() > 0 ? tree.getItem(0).getItem(0).getItems() : new TreeItem[0]) {
            revisions.add(((ChangeList) value(item)).getRevision());
        }
        return revisions;
    }

    /**
     * Unwraps the value of a TreeNode stored as the item's data; any other data gives null.
     */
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
        // A tree is taken as the transactions tree only when its first root row holds
        // PanelRootData.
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

    /** The entry of the menu or its submenus with that text, the menus filled as when they open; or null. */
    private static MenuItem menuItem(Menu menu, String text) {
        for (MenuItem item : menu.getItems()) {
            // Items with a submenu are only searched into, never matched themselves.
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

    /** The texts of the tree items below the control. */
    private static List treeTexts(Control control) {
        List texts = new ArrayList();
        // Reads only top-level items of each tree; nested rows are not collected.
        if (control instanceof Tree) {
            for (TreeItem item : ((Tree) control).getItems()) {
                texts.add(item.getText());
            }
        } else if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                texts.addAll(treeTexts(child));
            }
        }
        return texts;
    }

    /** The first search field below the control, or null. */
    private static Text searchField(Control control) {
        // SWT.SEARCH in the style bits marks the search field among other text controls.
        if (control instanceof Text && (control.getStyle() & SWT.SEARCH) != 0) {
            return (Text) control;
        }
        if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                Text found = searchField(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The entry of that name the file table lists, or null. */
    private Entry entry(String name) {
        for (Object row : window.fileTable.getModel().getFileTable().getRows()) {
            // Rows that are not Entry objects are skipped.
            if (row instanceof Entry && ((Entry) row).getName().equals(name)) {
                return (Entry) row;
            }
        }
        return null;
    }

    /** The open shell with that title, or null. */
    private Shell shell(String title) {
        for (Shell shell : display.getShells()) {
            // Only visible shells match, and the title must be equal, mnemonic and all.
            if (shell.isVisible() && title.equals(shell.getText())) {
                return shell;
            }
        }
        return null;
    }

    /** The controls of that type below the control, in order. */
    private static List controls(Control control, Class type) {
        List found = new ArrayList();
        // The control itself is included when it is of that type, then its children in depth-first
        // order.
        if (type.isInstance(control)) {
            found.add(control);
        }
        if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                found.addAll(controls(child, type));
            }
        }
        return found;
    }

    /** Presses the button with that text below the control. */
    private static void press(Control control, String text) {
        for (Object button : controls(control, Button.class)) {
            // Compared with the full button text, mnemonic '&' included, e.g. "&Show Log..."; the
            // Selection is sent even to a disabled button, and nothing happens when no button
            // matches.
            if (text.equals(((Button) button).getText())) {
                ((Button) button).notifyListeners(SWT.Selection, new Event());
                return;
            }
        }
    }

    /** The texts of the styled text fields below the control. */
    private static List texts(Control control) {
        List texts = new ArrayList();
        // A StyledText's whole text is one entry, so callers compare complete texts, not parts.
        if (control instanceof StyledText) {
            texts.add(((StyledText) control).getText());
        } else if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                texts.addAll(texts(child));
            }
        }
        return texts;
    }

    /** Runs the event loop until the condition holds, for at most 20 seconds. */
    private void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Fails the test once the 20 seconds have passed without the condition holding.
            assertTrue(System.currentTimeMillis() < end, "timed out");
            if (!display.readAndDispatch()) {
                // With no event pending, a 50 ms no-op timer wakes sleep again. The condition is
                // then checked even when it waits on files or processes outside the event loop.
                display.timerExec(50, () -> { });
                display.sleep();
            }
        }
    }

    /**
     * Runs a command in temp with its error stream merged into its output, and returns that
     * output, e.g. for reading svn log.
     */
    private String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).directory(temp).redirectErrorStream(true).start();
        // The whole output is read before waitFor, so a full pipe cannot block the process.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Any exit code but 0 fails the test, with the command's output as the message.
        assertEquals(0, process.waitFor(), output);
        return output;
    }
}
