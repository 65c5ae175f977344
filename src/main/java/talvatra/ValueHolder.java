package talvatra;

import org.jetbrains.annotations.Nullable;

/** Holds a value a callback hands out, to be read once the call it ran in has returned. */
public final class ValueHolder {
    /**
     * volatile, so a value set on one thread is seen by a reader on another.
     */
    @Nullable
    private volatile Object value;

    @Nullable
    public Object getValue() {
        return value;
    }

    public void setValue(@Nullable Object value) {
        this.value = value;
    }
}
