package talvatra;

import org.jetbrains.annotations.NotNull;

/** Decides which rows of a tree view span all columns, such as group rows, instead of filling each column. */
public interface ColumnRule {

    /**
     * True for a node whose row spans all columns instead of filling each one.
     */
    boolean isSpanning(@NotNull Node node);
}
