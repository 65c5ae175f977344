package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Where a result task delivers its value, and the label of the task. */
public interface ResultTarget {
    /** The label of the task that delivers to this target. */
    @NotNull
    String getText();

    /** Takes the delivered value. */
    void handle(@Nullable Object value);
}
