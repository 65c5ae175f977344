/*
 * Drives the Branches and Tags dialog headlessly through SWT events. A stub target supplies the
 * repository root and a shared sort state. A remove command runs against a working-copy entry
 * holding two branch nodes, and the dialog it leaves open is found among the display's shells by
 * its title. The test then fires the tree's menu-detect event and selects the revision sort item.
 * It checks both the shared sort state and the new row order, so the command has to run before the
 * shell lookup.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

/** The Branches and Tags dialog, which the licence opens in the full version: its sort menu. */
class BranchTagsDialogTest {

    @Test
    void sortMenuOrdersTheBranchesByRevisionNewestFirst() {
        Display display = Display.getDefault();
        new Environment(display);
        // The target returns this same instance, so the sort order the menu picks can be read back
        // here at the end.
        BranchTagTarget.SortState sortState = new BranchTagTarget.SortState();
        BranchTagTarget target = new BranchTagTarget() {
            public RepoPath getRootPath() {
                return RepoPath.ROOT;
            }

            public BranchTagTarget.SortState getSortState() {
                return sortState;
            }
        };
        // Revisions 5 and 9 are listed in ascending order, so a newest-first sort visibly swaps
        // the two rows.
        List roots = List.of(new BranchNode(new LockInfo(SvnUrl.parse("file:///repo/branches/a"), 5), "a", false),
                new BranchNode(new LockInfo(SvnUrl.parse("file:///repo/branches/b"), 9), "b", false));
        Entry entry = new Entry(new RepositoryLocation(RepoPath.ROOT, new RepositoryRoot(new File("wc"), null)), null, null, null,
                SvnUrl.parse("file:///repo/trunk"), null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, false, false, false, null, null, false, false, null, null);
        // The dialog is expected to be open once execute returns, because the test looks for it
        // straight afterwards without running the event loop.
        new RemoveCommand(entry, "wc", target, ClientContext::create, null, display::getActiveShell, roots).execute(CommandContext.DUMMY);
        Shell shell = null;
        // If no shell has the title, shell stays null and the cast below fails with a
        // NullPointerException.
        for (Shell open : display.getShells()) {
            if ("Branches and Tags of wc".equals(open.getText())) {
                shell = open;
            }
        }
        // The tree is assumed to be the shell's first child.
        Tree tree = (Tree) shell.getChildren()[0];
        assertEquals(List.of("a (r5)", "b (r9)"), names(tree));
        // The menu items are read only after MenuDetect has been delivered to the tree.
        tree.notifyListeners(SWT.MenuDetect, new Event());
        for (MenuItem item : tree.getMenu().getItems()) {
            // Items are matched by label text. If no item has this label, nothing is selected and
            // the sort-order assertion fails.
            if (item.getText().equals("Sort by Revision")) {
                item.notifyListeners(SWT.Selection, new Event());
            }
        }
        assertSame(BranchSortOrder.byRevision, sortState.getOrder());
        // Newest first means r9 now comes before r5.
        assertEquals(List.of("b (r9)", "a (r5)"), names(tree));
        shell.close();
    }

    /**
     * Only top-level items are collected; nested items are not visited.
     */
    private static List names(Tree tree) {
        List names = new ArrayList();
        for (TreeItem item : tree.getItems()) {
            names.add(item.getText());
        }
        return names;
    }
}
