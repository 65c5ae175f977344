package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Tells data listeners that a data source changed, and which value (such as the selected node) it now holds. */
public final class DataEvent {
    private final Object source;
    @Nullable
    private final Object value;

    /**
     * The source must not be null; the value may be null when the source holds none.
     */
    public DataEvent(@NotNull Object source, @Nullable Object value) {
        this.source = source;
        this.value = value;
    }

    @NotNull
    public Object getSource() {
        return source;
    }

    @Nullable
    public Object getValue() {
        return value;
    }
}
