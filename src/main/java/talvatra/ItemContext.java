package talvatra;

import org.jetbrains.annotations.NotNull;

/** What a renderer is told about the tree item it draws: the model that owns the tree and the item's node. */
public class ItemContext {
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
}
