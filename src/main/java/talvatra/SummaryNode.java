package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The value of a summary row of a tree: whether it sums up anything, its text, and the details of its tooltip. */
public interface SummaryNode {
    /** Whether the summary covers no entries. */
    boolean isEmpty();

    /**
     * The row's own text, always present, unlike the optional tooltip below.
     */
    @NotNull
    DetailWriter getSummaryWriter();

    /** The tooltip text, or null for no tooltip. */
    @Nullable
    default DetailWriter getDetailWriter() {
        return null;
    }
}
