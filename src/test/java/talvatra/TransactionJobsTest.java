/*
 * Runs the transactions jobs end to end against a real Subversion repository that the svnadmin and
 * svn command-line tools create in a fresh temporary directory for each test. createRepository
 * gives every test the default display, a repository whose revision 1 adds trunk, a store watching
 * that repository under the name "repo", and new settings. Each test starts a refresh through the
 * coordinator, the tray notifier, the options page or a command submitted to a proxied project
 * window. It then pumps the UI event loop with waitFor and checks the outcome afterwards, since
 * waitFor itself never fails. services() and layouts() feed the refreshes, and RefreshedView
 * records what they deliver.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TrayItem;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The transactions jobs against a local file:// repository: the periodic refresh of an open window, the display range of a watched location, the refresh after a command, and the tray notice with Mark as Known. */
class TransactionJobsTest {

    /**
     * JUnit makes a new directory for each test; the repository, working copy, store file and
     * layouts file all live here, and run() uses it as the working directory.
     */
    @TempDir
    File temp;

    private Display display;
    /**
     * The repository's URL in encoded form; commands append paths such as /trunk to it.
     */
    private String root;
    /**
     * Shared by services(), the tray notifier and the options page, so a change made through one
     * of them is seen by the others.
     */
    private TransactionStore store;
    /**
     * Returned by the services proxy, so a test that changes these settings changes what the
     * coordinator reads.
     */
    private TransactionSettings settings;

    @BeforeEach
    void createRepository() throws Exception {
        display = Display.getDefault();
        new Environment(display);
        File repo = new File(temp, "repo");
        // A new repository stands at revision 0; the mkdir below commits revision 1, which the
        // tests expect to see.
        run("svnadmin", "create", repo.getPath());
        root = SvnUrl.fromFile(repo).toEncodedString();
        run("svn", "mkdir", "-q", "-m", "first", root + "/trunk");
        store = TransactionStore.load(new File(temp, "transactions.xml"), new HashSet());
        RevisionRangeSettings location = new RevisionRangeSettings();
        // The tray test looks for this name in the tooltip text.
        location.setName("repo");
        location.setRoot(SvnUrl.parse(root));
        store.getLocations().getRanges().add(location);
        settings = new TransactionSettings();
    }

    @Test
    void openWindowIsRefreshedOnTheIntervalOfThePreferencesAndShowsANewRevision() throws Exception {
        // A short interval, so the periodic refresh comes round again while waitFor is still
        // polling.
        settings.setRefreshInterval(1);
        // Runnable::run makes the coordinator run each task it hands on directly in the calling
        // thread.
        TransactionRefreshCoordinator coordinator = new TransactionRefreshCoordinator(services(), Runnable::run);
        RefreshedView view = new RefreshedView();
        coordinator.refresh(view, RefreshKind.ALL, true);
        waitFor(() -> view.revisions().contains(1L));
        // Revision 2 is committed only after revision 1 has shown up, so it can reach the view
        // only through a later, periodic refresh.
        run("svn", "mkdir", "-q", "-m", "second", root + "/branches");
        waitFor(() -> view.revisions().contains(2L));
        // Ends the view's registration so no more refreshes reach it after the test.
        coordinator.unregister(view);
        // Needed because waitFor returns quietly when its ten seconds run out.
        assertTrue(view.revisions().contains(2L), view.revisions().toString());
    }

    @Test
    void trayNoticeNamesTheLocationWithNewRevisionsUntilTheyAreMarkedAsKnown() throws Exception {
        Shell shell = new Shell(display);
        TrayItem item = new TrayItem(display.getSystemTray(), SWT.NONE);
        // One image serves as both icons of the tray icon.
        Image image = new Image(display, 16, 16);
        TrayIcon icon = new TrayIcon(shell, item, image, image);
        RevisionRegistry registry = new RevisionRegistry(store, ClientContext.create());
        // As the project window joins them: revisions marked as known are fetched again at once.
        store.getKnownRevisions().addListener(() -> Environment.runInBackground(registry::refresh));
        // The notifier watches the known revisions and the registry and writes its notice into the
        // tray item's tooltip.
        SystemTrayNotifier.create(icon, store, store.getKnownRevisions(), layouts(), registry, new ExternalsSettings(), () -> shell);
        // The first fetch, which should bring the notice naming the location "repo".
        registry.refresh();
        // String.valueOf turns a tooltip that is still null into the text "null", so startsWith
        // does not throw before the first notice arrives.
        waitFor(() -> String.valueOf(item.getToolTipText()).startsWith("New Revisions in repo"));
        assertTrue(item.getToolTipText().startsWith("New Revisions in repo - "), item.getToolTipText());
        RefreshedView view = new RefreshedView();
        // A separate coordinator fills the view with the change lists that the Mark as Known
        // action then works on.
        new TransactionRefreshCoordinator(services(), Runnable::run).refresh(view, RefreshKind.ALL, true);
        waitFor(() -> !view.changeLists.isEmpty());
        // Marking every listed change list as known fires the listener added above, which fetches
        // again in the background so the notice goes away.
        new MarkAsKnownAction(TransactionTexts2.markAllAsKnownLabel(), () -> view.changeLists, store).execute();
        waitFor(() -> !item.getToolTipText().startsWith("New Revisions"));
        assertFalse(item.getToolTipText().startsWith("New Revisions"), item.getToolTipText());
        // The tray item, shell and image hold native resources and are released by hand.
        item.dispose();
        shell.dispose();
        image.dispose();
    }

    @Test
    void displayRangeSetOnTheWatchedUrlsPageLimitsTheRevisionsTheWindowReads() throws Exception {
        // Revision 2 adds branches, so the repository now holds revisions 1 and 2.
        run("svn", "mkdir", "-q", "-m", "second", root + "/branches");
        Shell shell = new Shell(display);
        // The page edits the store's own list of ranges, so collectRanges writes straight into the
        // watched location.
        WatchedUrlsOptionsPanel page = new WatchedUrlsOptionsPanel(new CheckBoxFactory(License.foundation()), store.getLocations().getRanges());
        // Fields are collected depth-first, so their indexes follow the order in which the page
        // creates them.
        List fields = texts((Composite) page.createControl(shell));
        // The fields of the period: the days, then the most revisions.
        ((Text) fields.get(1)).setText("1");
        // Copies the fields into the ranges; the shell is disposed only afterwards.
        page.collectRanges();
        shell.dispose();
        RevisionRangeSettings location = (RevisionRangeSettings) store.getLocations().getRanges().get(0);
        assertEquals(1, location.getDisplayRange().getRevisionUpperLimit());
        RefreshedView view = new RefreshedView();
        new TransactionRefreshCoordinator(services(), Runnable::run).refresh(view, RefreshKind.ALL, true);
        waitFor(() -> !view.changeLists.isEmpty());
        // With at most one revision, the window reads only the newest, revision 2, and not
        // revision 1.
        assertEquals(List.of(2L), view.revisions());
    }

    @Test
    void dayCountOutOfRangeLeftForAnotherLocationKeepsTheDisplayRanges() throws Exception {
        // A second watched location lets the test switch the page away from the first one.
        RevisionRangeSettings other = new RevisionRangeSettings();
        other.setName("trunk");
        other.setRoot(SvnUrl.parse(root + "/trunk"));
        store.getLocations().getRanges().add(other);
        Shell shell = new Shell(display);
        WatchedUrlsOptionsPanel page = new WatchedUrlsOptionsPanel(new CheckBoxFactory(License.foundation()), store.getLocations().getRanges());
        Composite control = (Composite) page.createControl(shell);
        ((Text) texts(control).get(0)).setText("20000");
        // The user picks the second location while the first one's day count is out of range.
        Combo chooser = combo(control);
        // Combo.select sends no Selection event in SWT, so the event is sent by hand to make the
        // page react as it would to a user's choice.
        chooser.select(1);
        chooser.notifyListeners(SWT.Selection, new Event());
        // The out-of-range day count left on the first location makes collecting fail.
        assertThrows(ConfigException.class, page::collectRanges);
        shell.dispose();
        RevisionRangeSettings location = (RevisionRangeSettings) store.getLocations().getRanges().get(0);
        // The first location still has the day count of a new PeriodSettings, so the failed
        // collect changed none of the stored ranges.
        assertEquals(new PeriodSettings().getPeriodDays(), location.getDisplayRange().getPeriodDays());
    }

    @Test
    void commandOfTheProjectWindowThatChangedAWorkingCopyRefreshesTheTransactions() throws Exception {
        File wc = new File(temp, "wc");
        // The checkout is at revision 1; the next commit adds trunk/d on the server only, so the
        // working copy lacks d until it is updated.
        run("svn", "checkout", "-q", root + "/trunk", wc.getPath());
        run("svn", "mkdir", "-q", "-m", "second", root + "/trunk/d");
        List refreshed = new ArrayList();
        // Only the variant with roots records anything, so the list holds exactly the roots a
        // command asked to refresh.
        TransactionRefresher refresher = new TransactionRefresher() {
            public Project getProject() {
                return Project.create();
            }

            public void refresh(RefreshMode mode, boolean force) {
            }

            public void refresh(RefreshMode mode, Set roots, boolean force) {
                refreshed.addAll(roots);
            }
        };
        ProjectProvider projects = new ProjectProvider() {
            public Project getProject() {
                return Project.create();
            }

            public ProjectState getState() {
                return null;
            }
        };
        // The sink runs whatever it is given at once, and reported messages are dropped.
        RunnableQueue queue = RunnableQueue.createDefault(new ExecutionContext() {
            public ProgressSink sinkFor(ProgressScope progress, CancelToken cancel) {
                return Runnable::run;
            }

            public void report(String message) {
            }
        });
        // The proxy answers by method name; every method not listed returns null.
        ProjectHost window = (ProjectHost) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ProjectHost.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                // The command callback is the listener under test, built over the recording
                // refresher.
                case "createCommandCallback": return new TransactionRefreshListener(refresher, projects, new WorkingCopyCache(), true);
                case "getDialogDisplayer": return (DialogDisplayer) display::getActiveShell;
                case "getRunnableQueue": return queue;
                case "getSomeHandler": return (ItemRevision) ClientContext::create;
                case "getProgress": return ProgressScope.NONE;
                // Resolves to a change sink whose getCancelToken gives
                // OperationHandle.create(true) and whose other methods return null.
                case "resolve": return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ChangeSink.class},
                        (sink, call, values) -> call.getName().equals("getCancelToken") ? OperationHandle.create(true) : null);
                case "isDisposed": return false;
                default: return null;
            }
        });
        ProjectContextHandler.submit(window, (client, context, input, progress, cancel) -> {
            // Updates the whole working copy, which brings in trunk/d.
            client.forSink(context.sinkFor(progress, cancel)).update(wc, RecursionMode.INFINITY, false, false, false);
            return null;
        }, Operation.of("Update"));
        waitFor(() -> !refreshed.isEmpty());
        // The new directory shows the update ran before the refresh was checked.
        assertTrue(new File(wc, "d").isDirectory());
        // The refreshed roots are exactly the working copy's absolute root.
        assertEquals(List.of(wc.getAbsoluteFile()), refreshed);
    }

    /** The services of the transactions window that its refreshes use: the store, the settings, a log cache that keeps nothing and the free edition's layouts. */
    private FrameServices services() {
        // The cast picks the constructor taking a File for the null argument.
        LogCache caches = new LogCache((File) null);
        TagBranchLayouts layouts = layouts();
        // Methods are matched by name only; any other call on the proxy returns null.
        return (FrameServices) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{FrameServices.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getSession": return store;
                case "getTransactionSettings": return settings;
                case "getLogCache": return caches;
                case "getLayoutsConfig": return layouts;
                default: return null;
            }
        });
    }

    /**
     * Each call loads its own layouts object from the same file in the temporary directory.
     */
    private TagBranchLayouts layouts() {
        TagBranchLayouts layouts = TagBranchLayouts.load(new File(temp, "layouts.xml"), new HashSet());
        layouts.setCapabilities(License.foundation());
        return layouts;
    }

    private static List texts(Composite parent) {
        List texts = new ArrayList();
        for (Control child : parent.getChildren()) {
            if (child instanceof Text) {
                texts.add(child);
            } else if (child instanceof Composite) {
                texts.addAll(texts((Composite) child));
            }
        }
        return texts;
    }

    /**
     * Returns the first Combo found depth-first, or null when there is none.
     */
    private static Combo combo(Composite parent) {
        for (Control child : parent.getChildren()) {
            if (child instanceof Combo) {
                return (Combo) child;
            } else if (child instanceof Composite && combo((Composite) child) != null) {
                return combo((Composite) child);
            }
        }
        return null;
    }

    /** Runs the UI thread's events until the condition holds, for at most ten seconds. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // When the deadline passes the method just returns, so callers check the condition again
        // with an assertion.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // readAndDispatch returns false when no event was waiting; the short sleep keeps the
            // loop from spinning.
            if (!display.readAndDispatch()) {
                Thread.sleep(10);
            }
        }
    }

    private String run(String... command) throws Exception {
        // Error output is merged into standard output and all of it is read before waitFor, so the
        // process cannot stall on a full pipe; the exit code must then be 0, with the output as
        // the failure message.
        Process process = new ProcessBuilder(command).directory(temp).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        return output;
    }

    /** A window that keeps the change lists each refresh shows it. */
    private static final class RefreshedView implements ReloadableView, LogTarget {
        /**
         * Never cleared, so it gathers the change lists of every refresh the view gets.
         */
        private final List changeLists = new ArrayList();

        /**
         * Maps each change list to its entry's revision, in the order the lists arrived.
         */
        List revisions() {
            List revisions = new ArrayList();
            for (Object changeList : changeLists) {
                revisions.add(((ChangeList) changeList).getEntry().getRevision());
            }
            return revisions;
        }

        @Override
        public RefreshSource createRefreshSource() {
            return new ItemSource();
        }

        @Override
        public void applyRefreshState(Map logEntries, Map changedPaths) {
            for (Object entries : logEntries.values()) {
                changeLists.addAll((List) entries);
            }
        }

        /**
         * The remaining members report a visible view with no selected or expanded paths and
         * ignore the other callbacks.
         */
        @Override
        public void clearSelection() {
        }

        @Override
        public boolean isVisible() {
            return true;
        }

        @Override
        public void refreshLogEntries(Map logEntries, Map changedPaths) {
        }

        @Override
        public Set getExpandedPaths() {
            return new HashSet();
        }

        @Override
        public Set getSelectedPaths() {
            return new HashSet();
        }
    }

    /**
     * Gives a new ClientContext on each call.
     */
    private static final class ItemSource implements RefreshSource, ItemRevision {
        @Override
        public ClientContext createContext() {
            return ClientContext.create();
        }
    }
}
