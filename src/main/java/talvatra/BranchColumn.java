/*
 * Table column that shows the note from each graph node's branch item. formatValue casts the row
 * value to GraphNode before reading it.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class BranchColumn extends TextColumn {
    public BranchColumn() {
        super("Branch");
    }

    public String getBranchName(@NotNull GraphNode node) {
        // A null row is rejected with IllegalArgumentException; a value that is not a GraphNode
        // fails in the cast in formatValue instead.
        if (node == null) {
            throw new IllegalArgumentException(
                    String.format("Argument %s for @NotNull parameter must not be null", "0")
            );
        } else {
            return node.getBranchInfo().getNote();
        }
    }

    @Override
    public String formatValue(@NotNull Object value) {
        if (value == null) {
            throw new IllegalArgumentException(
                    String.format("Argument %s for @NotNull parameter must not be null", "0")
            );
        } else {
            return this.getBranchName((GraphNode) value);
        }
    }
}
