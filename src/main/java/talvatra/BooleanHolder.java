package talvatra;

import org.jetbrains.annotations.NotNull;

/** A boolean a callback can set and its caller read afterwards. */
public final class BooleanHolder {
    @NotNull
    private Boolean value;

    public BooleanHolder(@NotNull Boolean value) {
        this.value = value;
    }

    /**
     * Unboxes the stored value, which the constructor and set take non-null.
     */
    public boolean get() {
        return value;
    }

    public void set(@NotNull Boolean value) {
        this.value = value;
    }
}
