package talvatra;

import org.jetbrains.annotations.Nullable;

/** A slot for one node, empty until set, such as the node a dialog preselects. */
public final class NodeHolder {

    @Nullable
    private Object node;

    public void set(@Nullable Object node) {
        // Setting null empties the slot again.
        this.node = node;
    }

    @Nullable
    public Object get() {
        return node;
    }
}
