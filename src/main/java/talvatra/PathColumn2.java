/*
 * Table column headed Path that shows the display name of each graph node's branch item.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class PathColumn2 extends TextColumn {
    public PathColumn2() {
        super("Path");
    }

    public String getPath(@NotNull GraphNode node) {
        // A null row throws IllegalArgumentException; formatValue runs the same check, so a value
        // that is not a GraphNode fails in its cast instead.
        if (node == null) {
            throw new IllegalArgumentException(
                    String.format("Argument %s for @NotNull parameter must not be null", "0")
            );
        } else {
            return node.getBranchInfo().getDisplayName();
        }
    }

    @Override
    public String formatValue(@NotNull Object value) {
        if (value == null) {
            throw new IllegalArgumentException(
                    String.format("Argument %s for @NotNull parameter must not be null", "0")
            );
        } else {
            return this.getPath((GraphNode) value);
        }
    }
}
