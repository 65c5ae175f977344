package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A row of a tree widget and the object it shows. */
public interface TreeRow {
    @Nullable
    Object getData();

    /** The object the row shows; fails when the row shows none. */
    @NotNull
    default Object requireData() {
        Object data = getData();
        if (data == null) {
            // Fails at once, naming the row, instead of passing a null object on.
            throw new IllegalStateException("The row " + this + " shows no object");
        }
        return data;
    }
}
