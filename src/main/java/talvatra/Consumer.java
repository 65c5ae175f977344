package talvatra;

import org.jetbrains.annotations.NotNull;

/** Receives a value once it is available, such as a dialog's choice or a finished result. */
public interface Consumer<T> {

    /**
     * Implementations may rely on a non-null value, as annotated.
     */
    void consume(@NotNull T value);
}
