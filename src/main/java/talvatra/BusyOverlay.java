package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What the actions of the project window act on: the selection of its file table, the directory when the directories panel has the focus, and whether the window is busy with a command, during which nothing is offered to act on. */
public final class BusyOverlay implements ActionState, CompletionHandler, ProjectLoader.Listener {

    /**
     * The focus kind of the directories panel; while it has the focus, getItemList is empty and
     * getNodeSet acts on the selected directories.
     */
    private static final String DIRECTORIES = "directories";

    @NotNull
    private final SelectionModel model;
    @NotNull
    private final RefreshStatusWidget statusWidget;
    @NotNull
    private final ItemKindSource focus;
    /**
     * Iterates over a snapshot, so a listener added while fireChanged runs does not break the
     * loop.
     */
    private final List<CompletionHandler> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean busy;
    private volatile boolean projectOpen;
    @Nullable
    private volatile ProjectState project;

    public BusyOverlay(@NotNull SelectionModel model, @NotNull RefreshStatusWidget statusWidget, @NotNull ItemKindSource focus) {
        this.model = model;
        this.statusWidget = statusWidget;
        this.focus = focus;
        // What the actions act on changes with the selection of the tree and of the file table, and with the focused pane.
        model.addSelectionListener((Runnable) this::fireChanged);
        // The file table may be absent; the tree's selection then stands in for it.
        if (model.getFileTable() != null) {
            model.getFileTable().addSelectionListener((Runnable) this::fireChanged);
        }
        focus.addListener(this::fireChanged);
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        // Must be called on the UI thread.
        Environment.checkUiThread();
        this.busy = busy;
        fireChanged();
    }

    /** Forgets the selection text shown before and tells the listeners to look again. */
    public void reset() {
        statusWidget.setLabelText("");
        fireChanged();
    }

    @Override
    public void stateChanged(@Nullable ProjectState state) {
        // A null state means no project is open, so nothing is offered to act on until one
        // arrives.
        projectOpen = state != null;
        project = state;
        fireChanged();
    }

    /** The selection or the project changed elsewhere. */
    @Override
    public void onChanged() {
        fireChanged();
    }

    @Override
    @NotNull
    public ItemList getItemList() {
        // With the directories panel focused, no files are offered, so getNodeSet goes on to the
        // directories.
        if (!isAvailable() || DIRECTORIES.equals(focus.getKind())) {
            return ItemList.EMPTY;
        }
        List entries = new ArrayList();
        // Only Entry items count; other rows of the selection are left out.
        for (Object item : (Iterable<Object>) (model.getFileTable() != null ? model.getFileTable().getSelectedItems() : model.getSelectedItems())) {
            if (item instanceof Entry) {
                entries.add(item);
            }
        }
        return ItemList.of(entries);
    }

    @Override
    @NotNull
    public NodeSet getNodeSet() {
        // Files selected in the file table are acted on in place of the directory they lie in.
        if (!isAvailable() || getItemList().size() > 0) {
            return NodeSet.EMPTY;
        }
        Set nodes = new LinkedHashSet();
        // A LinkedHashSet keeps the selection order and drops a node reached twice, such as
        // through a directory and its root file.
        for (Object item : (Set<Object>) model.getSelectedItems()) {
            // A directory of the tree stands for its node.
            item = item instanceof DirectoryNode3 ? ((DirectoryNode3) item).nodeOrNull() : item;
            // A working copy's root is shown as its file.
            item = item instanceof java.io.File ? rootNode((java.io.File) item) : item;
            // A directory without a node, or a file that is no working copy's root, becomes null
            // here and is dropped.
            if (item instanceof PathNode) {
                nodes.add(item);
            }
        }
        return NodeSet.of(nodes);
    }

    @Override
    @NotNull
    public NodeSelection getNodeSelection() {
        ChangeSetItem item = getFallback(false);
        return item != null ? NodeSelection.of(item) : NodeSelection.EMPTY;
    }

    /**
     * The item the selection lies in: the selected change set item, or with oneLevelUp the change
     * set that holds the selection.
     */
    @Override
    @Nullable
    public ChangeSetItem getFallback(boolean oneLevelUp) {
        if (!isAvailable()) {
            return null;
        }
        // Anything selected that is not a ChangeSetItem gives null.
        Object item = oneLevelUp ? model.getChangeSet() : model.getSelectedItem();
        return item instanceof ChangeSetItem ? (ChangeSetItem) item : null;
    }

    /** The selected items; with none selected and findOneLevelUp, the item the selection lies in. */
    @Override
    @NotNull
    public List getAllItems(boolean findOneLevelUp) {
        List items = new ArrayList();
        if (!isAvailable()) {
            return items;
        }
        // The rows selected in the file table come first, then the selection of the tree.
        List selected = new ArrayList(model.getFileTable() != null ? model.getFileTable().getSelectedItems() : new ArrayList());
        selected.addAll(model.getSelectedItems());
        for (Iterator it = selected.iterator(); it.hasNext(); ) {
            Object item = it.next();
            // A directory of the tree stands for its node.
            item = item instanceof DirectoryNode3 ? ((DirectoryNode3) item).nodeOrNull() : item;
            if (item instanceof SelectionItem) {
                items.add(item);
            }
        }
        // The enclosing change set is used only when nothing selected qualified.
        if (items.isEmpty() && findOneLevelUp) {
            ChangeSetItem parent = getFallback(true);
            if (parent != null) {
                items.add(parent);
            }
        }
        return items;
    }

    @Override
    public void addListener(@NotNull CompletionHandler handler) {
        listeners.add(handler);
    }

    @Override
    public boolean isEmpty() {
        return !isAvailable() || !model.hasSelection();
    }

    /** The node of the working copy whose root the tree shows as this file, or null. */
    @Nullable
    private PathNode rootNode(@NotNull java.io.File file) {
        // The volatile field is read once, so a stateChanged during the loop cannot switch
        // projects halfway.
        ProjectState state = project;
        if (state != null) {
            for (WorkingCopyModel each : state.getWorkingCopies()) {
                // Disposed working copies are skipped, and so is one whose root tree is not there.
                if (!each.isDisposed() && each.getRootFile().equals(file) && each.getRootTree() != null) {
                    return each.getRootTree().nodeOrNull();
                }
            }
        }
        return null;
    }

    private boolean isAvailable() {
        // Nothing is offered while no project is open or a command runs.
        return projectOpen && !busy;
    }

    private void fireChanged() {
        for (CompletionHandler listener : listeners) {
            listener.onChanged();
        }
    }
}
