package talvatra;

import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;

/** Connects a label provider to a tree view: rows take the provider's texts, and nodes the user expanded are expanded again after the tree is rebuilt. */
final class ListenerRegistry2 {

    private ListenerRegistry2() {
    }

    /** Same as install. */
    static void register(@NotNull TreeView view, @NotNull LabelProvider provider) {
        install(view, provider);
    }

    /**
     * Records expanding and collapsing in the provider's state store, and, each time rows that
     * were not seen before are painted (as after a rebuild), gives them the provider's text and
     * expands those whose node the store holds as expanded.
     */
    static void install(@NotNull TreeView view, @NotNull LabelProvider provider) {
        Tree tree = (Tree) view.getControl();
        NodeStateStore store = provider.getStateStore();
        tree.addListener(SWT.Expand, event -> {
            if (event.item != null && event.item.getData() != null) {
                store.setExpanded(event.item.getData(), true);
            }
        });
        tree.addListener(SWT.Collapse, event -> {
            if (event.item != null && event.item.getData() != null) {
                store.setExpanded(event.item.getData(), false);
            }
        });
        // Weak keys: items of a rebuilt tree are new objects and so count as unseen, while dropped
        // items can be collected.
        Map seen = new WeakHashMap();
        boolean[] pending = {false};
        // The rows are changed after the paint, not while it runs.
        tree.addListener(SWT.Paint, event -> {
            if (pending[0]) {
                return;
            }
            // Paints before the posted run share that one run; the flag is cleared when it starts,
            // so a paint during it posts another.
            pending[0] = true;
            tree.getDisplay().asyncExec(() -> {
                pending[0] = false;
                // The tree may be disposed between the paint and the run.
                if (tree.isDisposed()) {
                    return;
                }
                TreeItem[] items = tree.getItems();
                for (int i = 0; i < items.length; i++) {
                    apply(view, provider, store, items[i], seen);
                }
            });
        });
    }

    private static void apply(@NotNull TreeView view, @NotNull LabelProvider provider, @NotNull NodeStateStore store, @NotNull TreeItem item, @NotNull Map seen) {
        if (item.isDisposed()) {
            return;
        }
        Object node = item.getData();
        // Each item gets its text and expansion once, so a later collapse by the user is not
        // undone.
        if (node != null && !seen.containsKey(item)) {
            seen.put(item, Boolean.TRUE);
            String text = provider.getText(node);
            if (text != null && !text.equals(item.getText())) {
                item.setText(text);
            }
            // Only root nodes with children that are not yet expanded are expanded again.
            if (!item.getExpanded() && item.getItemCount() > 0 && node instanceof RootNode && store.isExpanded(node)) {
                view.setExpanded((RootNode) node, true);
            }
        }
        // Collapsed subtrees are skipped; their rows are handled once expanded and painted.
        if (item.getExpanded()) {
            TreeItem[] children = item.getItems();
            for (int i = 0; i < children.length; i++) {
                apply(view, provider, store, children[i], seen);
            }
        }
    }
}
