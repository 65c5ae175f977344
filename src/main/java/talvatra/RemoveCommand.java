/*
 * Builds and opens an SWT dialog showing a BranchTree of branches and tags, with the entry marked
 * where its URL lies. Tree selections go into a BranchListModel. A RemoveBranchTagAction reads
 * that model and decides whether the remove button is enabled. The action's work runs on a
 * background thread, and any resulting EdtAction runs on the UI thread. When the tree reports a
 * change, the widget is refilled and the selection is cleared. Disposing the shell, by either
 * button or the window frame, sends SWT.OK to the listener and then to the callback.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;

/** The dialog listing the branches and tags of a working copy's repository, the one holding the working copy marked; the selected ones are removed from the repository with a commit message. */
final class RemoveCommand implements Command2 {
    /**
     * Its URL decides which branch or tag show marks as holding the working copy.
     */
    @NotNull
    private final Entry entry;
    @NotNull
    private final String label;
    @NotNull
    private final BranchTagTarget target;
    @NotNull
    private final ItemRevision workingCopy;
    @NotNull
    private final MessageTextPanelFactory settings;
    @NotNull
    private final DialogDisplayer owner;
    /**
     * Raw list given to BranchTree as its starting roots.
     */
    @NotNull
    private final List roots;
    private CommandContext callback = CommandContext.DUMMY;

    RemoveCommand(@NotNull Entry entry, @NotNull String label, @NotNull BranchTagTarget target, @NotNull ItemRevision workingCopy,
                  @NotNull MessageTextPanelFactory settings, @NotNull DialogDisplayer owner, @NotNull List roots) {
        this.entry = entry;
        this.label = label;
        this.target = target;
        this.workingCopy = workingCopy;
        this.settings = settings;
        this.owner = owner;
        this.roots = roots;
    }

    /** Opens the dialog; once it is closed the listener, then the callback, get SWT.OK. */
    @Override
    public void execute(@NotNull final CommandContext listener) {
        final BranchTree tree = new BranchTree(target, roots);
        final BranchListModel selection = new BranchListModel(tree);
        // Gives the action the fixed working-copy revision passed to the constructor.
        WorkingCopyHolder holder = new WorkingCopyHolder() {
            @Override
            @NotNull
            public ItemRevision getItemRevision() {
                return workingCopy;
            }
        };
        // Each task runs on a background thread with no progress scope and a default operation
        // handle. A non-null EdtAction result then runs on the UI thread against the owner.
        ChangeNotifier runner = task -> Environment.runInBackground(() -> {
            final EdtAction result = task.run(ProgressScope.NONE, OperationHandle.createDefault());
            if (result != null) {
                Environment.runOnEdt(() -> result.runInEdt(owner));
            }
        });
        final RemoveBranchTagAction remove = new RemoveBranchTagAction(tree, selection, holder, settings, runner, owner);

        Shell parent = owner.getShell();
        // With a live parent the dialog is application-modal to it. Otherwise it opens as a
        // top-level shell on the current display, without modality.
        final Shell shell = parent != null && !parent.isDisposed()
                ? new Shell(parent, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL)
                : new Shell(Display.getCurrent(), SWT.DIALOG_TRIM | SWT.RESIZE);
        shell.setText("Branches and Tags of " + label);
        shell.setLayout(new GridLayout(2, false));

        final Tree widget = new Tree(shell, SWT.MULTI | SWT.BORDER);
        // The tree spans both grid columns and takes the extra space. Its size hints set the
        // starting size used by pack.
        GridData treeData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
        treeData.widthHint = 400;
        treeData.heightHint = 300;
        widget.setLayoutData(treeData);

        final Button removeButton = new Button(shell, SWT.PUSH);
        removeButton.setText(remove.getName());
        // The remove button grabs horizontal space and aligns to its end, which pushes both
        // buttons to the right edge.
        removeButton.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
        Button closeButton = new Button(shell, SWT.PUSH);
        closeButton.setText("Close");

        fill(widget, tree.getRoots());
        // The model starts with an empty selection, so the button's first enabled state reflects
        // nothing selected.
        selection.setSelection(new ArrayList());
        removeButton.setEnabled(remove.isEnabled());
        // The tree changes when a removal is done, on the UI thread.
        tree.addListener(() -> {
            if (!widget.isDisposed()) {
                // Refilling disposes the old items, so the model's selection is reset to empty and
                // the button state is recomputed. The widget check skips a change arriving after
                // the dialog closed.
                fill(widget, tree.getRoots());
                selection.setSelection(new ArrayList());
                removeButton.setEnabled(remove.isEnabled());
            }
        });
        widget.addListener(SWT.Selection, event -> {
            List items = new ArrayList();
            TreeItem[] selected = widget.getSelection();
            for (int i = 0; i < selected.length; i++) {
                // Each item's data is the BranchNode or TagNode set in show, so the model receives
                // tree nodes, not widget items.
                items.add(selected[i].getData());
            }
            selection.setSelection(items);
            removeButton.setEnabled(remove.isEnabled());
        });
        // The tree's menu sorts the branches by name or by revision, the current order checked.
        final SortMenuBuilder sortMenu = new SortMenuBuilder(tree, target);
        widget.addListener(SWT.MenuDetect, event -> {
            // The menu is rebuilt on each right-click so its checked entry matches the current
            // sort order. The old menu is disposed first.
            if (widget.getMenu() != null) {
                widget.getMenu().dispose();
            }
            SubmenuBuilder menu = new SubmenuBuilder(false, widget);
            sortMenu.populateMenu(menu);
            widget.setMenu(menu.getMenu());
        });
        // Enabled state is not checked here; the button is only clickable while the model reported
        // the action enabled.
        removeButton.addListener(SWT.Selection, event -> remove.execute());
        closeButton.addListener(SWT.Selection, event -> shell.close());
        shell.addListener(SWT.Dispose, event -> {
            // Runs on every disposal, including closing from the title bar. The result is always
            // SWT.OK, whatever was removed.
            listener.handleOption(SWT.OK);
            callback.handleOption(SWT.OK);
        });
        shell.pack();
        shell.open();
    }

    @Override
    public void setCallback(@NotNull CommandContext callback) {
        this.callback = callback;
    }

    /** Shows the branches with their child branches and tags below them. */
    private void fill(@NotNull Tree widget, @NotNull List branches) {
        // Everything is cleared and rebuilt from the roots, so item order always follows the
        // tree's current sort.
        widget.removeAll();
        for (Iterator iterator = branches.iterator(); iterator.hasNext(); ) {
            BranchNode branch = (BranchNode) iterator.next();
            TreeItem item = new TreeItem(widget, SWT.NONE);
            show(item, branch);
            addChildren(item, branch);
        }
    }

    private void addChildren(@NotNull TreeItem parent, @NotNull BranchNode branch) {
        // Child branches recurse to any depth, and they come before the tags of the same branch.
        // Tags get no children.
        for (Iterator iterator = branch.getChildBranches().iterator(); iterator.hasNext(); ) {
            BranchNode child = (BranchNode) iterator.next();
            TreeItem item = new TreeItem(parent, SWT.NONE);
            show(item, child);
            addChildren(item, child);
        }
        for (Iterator iterator = branch.getChildTags().iterator(); iterator.hasNext(); ) {
            TreeItem item = new TreeItem(parent, SWT.NONE);
            show(item, (TagNode) iterator.next());
        }
    }

    /** The item's name and revision; the branch or tag holding the working copy's entry is marked. */
    private void show(@NotNull TreeItem item, @NotNull talvatra.TreeItem node) {
        LockInfo location = node.getRevisionInfo();
        // The node is marked when the entry URL has a path relative to the node URL, that is when
        // the entry lies at or below it. An entry without a URL marks nothing.
        boolean current = entry.getUrl() != null && entry.getUrl().getPathRelativeTo(location.getUrl()) != null;
        // Example: a branch named x at revision 42 holding the entry shows "x (r42) - working
        // copy".
        item.setText(node.getName() + " (r" + location.getRevision() + ")" + (current ? " - working copy" : ""));
        item.setData(node);
    }
}
