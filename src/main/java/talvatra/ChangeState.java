package talvatra;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/** Whether an item differs from its committed state: unchanged (normal), added, deleted or modified. */
public enum ChangeState {
    NORMAL,
    ADDED,
    DELETED,
    MODIFIED;

    /** The change a property row makes: no base data means added, no working data deleted. */
    @NotNull
    public static ChangeState of(@NotNull PropertyChange property) {
        byte[] base = property.getBaseData();
        byte[] data = property.getData();
        if (base == null) {
            // Neither side has data: the property exists nowhere, which counts as no change.
            return data == null ? NORMAL : ADDED;
        }
        if (data == null) {
            return DELETED;
        }
        // Compared by content: two different arrays holding equal bytes mean unchanged.
        return Arrays.equals(base, data) ? NORMAL : MODIFIED;
    }
}
