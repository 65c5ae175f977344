package talvatra;

import org.jetbrains.annotations.NotNull;

/** What a renderer is told about the tree item it draws: the model that owns the tree and the item's node. */
public class ItemContext implements CellContext {
    @NotNull
    private final TaskOwner model;
    @NotNull
    private final Node node;

    public ItemContext(@NotNull TaskOwner model, @NotNull Node node) {
        this.model = model;
        this.node = node;
    }

    @NotNull
    public TaskOwner getModel() {
        return model;
    }

    @NotNull
    public Node getNode() {
        return node;
    }

    /** Whether the item's node is among the tree's selected nodes. */
    @Override
    public boolean isSelected() {
        // The test uses the tree's current selection on each call, so it follows selection
        // changes.
        return model.getSelectedNodes().contains(node);
    }

    /** The display scale for icons from the screen's resolution: 1 at 96 dpi, 2 at 192 dpi. */
    @Override
    public int getScale() {
        // The DPI is divided by 96 and rounded half up: 144 dpi gives 1.5 and so 2, and 120 dpi
        // gives 1. Below 48 dpi the result would be 0, so it is raised to 1.
        return Math.max(1, Math.round(model.getControl().getDisplay().getDPI().x / 96f));
    }
}
