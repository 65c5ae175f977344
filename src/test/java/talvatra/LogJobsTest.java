/*
 * Makes five directories in five revisions, one per revision. It then clicks the range panel's
 * to-revision radio, types 3 and computes the range. The log of trunk/a at revision 5 is loaded
 * through LogEntriesLoader into a LogTreeModel, with no log cache yet. The second test gives
 * RevisionGraphJobHandler a window proxy whose getPrefs returns a foundation licence, and expects
 * no handler back. Both tests build interfaces with dynamic proxies in which every other method
 * returns null.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The log started from the project window: the range it goes back to, and the revision graph the licence keeps closed. */
class LogJobsTest {

    @TempDir
    File temp;

    @Test
    void logGoesBackToTheRevisionChosenWhereItWasStartedWithTheItemsOwnRevisions() throws Exception {
        Display display = Display.getDefault();
        new Environment(display);
        File repo = new File(temp, "repo");
        run("svnadmin", "create", repo.getPath());
        SvnUrl root = SvnUrl.fromFile(repo);
        // Revisions: 1 trunk, 2 trunk/a, 3 trunk/a/x, 4 trunk/b, 5 trunk/a/c. So trunk/a and its
        // children change in 2, 3 and 5.
        for (String directory : new String[]{"trunk", "trunk/a", "trunk/a/x", "trunk/b", "trunk/a/c"}) {
            run("svn", "mkdir", "-q", "-m", directory, root + "/" + directory);
        }
        Shell shell = new Shell(display);
        // The WorkspaceAccessor proxy answers every call with null.
        RevisionRangePanel panel = new RevisionRangePanel(false, (WorkspaceAccessor) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{WorkspaceAccessor.class}, (proxy, method, args) -> null), null, () -> shell);
        Composite control = (Composite) panel.createControl(shell);
        RevisionRangeSettings2 settings = new RevisionRangeSettings2();
        panel.loadSettings(settings, null, null);
        // Back to revision 3, as the user chooses it.
        for (Object button : find(control, Button.class)) {
            // Setting the selection alone fires nothing, so Selection is sent by hand for the
            // panel to enable the to-revision field.
            if (((Button) button).getText().equals(LogStrings.getToRevisionLabel())) {
                ((Button) button).setSelection(true);
                ((Button) button).notifyListeners(SWT.Selection, new Event());
            }
        }
        // The to-revision field is the one field open with that choice.
        for (Object text : find(control, Text.class)) {
            if (((Text) text).isEnabled()) {
                ((Text) text).setText("3");
            }
        }
        RevisionResolver range = panel.computeRange(null, -1, settings);
        // The log of trunk/a, opened as the log window opens it, with no log cache yet.
        SvnUrl a = SvnUrl.parse(root + "/trunk/a");
        LogTreeModel model = new LogTreeModel(root, new FilterSettings());
        // ItemRevision is given as ClientContext::create, so the loader obtains its own client
        // context through it.
        new LogEntriesLoader(new NodeEntry(new LockInfo(a, 5), root, root, root), new WorkingCopyHolder() {
            public ItemRevision getItemRevision() {
                return ClientContext::create;
            }
        }, LogCacheMode.CACHE_AS_IS, LogCache.load(new File(temp, "logcache.xml"), new HashSet()), model, new Frame(new OptionSet2(Environment.getInstance()), "log") { })
                .reload(5, range, ProgressScope.NONE, OperationHandle.createDefault(), () -> shell, Collections.emptyList());
        // The shell is needed only while the range is set and the log loads.
        shell.dispose();
        List revisions = new ArrayList();
        for (Object node : model.getEntries(false)) {
            revisions.add(((RevisionNode) node).getEntry().getRevision());
        }
        // Worked case: trunk/a changed in 2, 3 and 5. Going back to 3 keeps 5 and 3, newest first,
        // and drops 2. Revision 4 touched only trunk/b, so it never appears.
        assertEquals(List.of(5L, 3L), revisions);
    }

    @Test
    void revisionGraphOfTheProjectWindowStaysClosedInTheFoundationEdition() {
        ActionContext window = (ActionContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ActionContext.class},
                (proxy, method, args) -> method.getName().equals("getPrefs") ? License.foundation() : null);
        // A null return from create means no revision graph handler for this window.
        assertNull(RevisionGraphJobHandler.create(null, null, null, null, window, null, null, null, null));
    }

    /**
     * Collects every descendant of the given type, depth-first, parent before its children.
     */
    private static List find(Composite parent, Class type) {
        List found = new ArrayList();
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child)) {
                found.add(child);
            }
            if (child instanceof Composite) {
                found.addAll(find((Composite) child, type));
            }
        }
        return found;
    }

    private void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).directory(temp).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
    }
}
