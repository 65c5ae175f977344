/*
 * Table column that shows who authored each graph node's revision. formatValue casts the row value
 * to GraphNode and reads the author from that node's log entry.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class AuthorColumn extends TextColumn {
    public AuthorColumn() {
        super("Author");
    }

    public String getAuthor(@NotNull GraphNode node) {
        if (node == null) {
            throw new IllegalArgumentException(
                    String.format("Argument %s for @NotNull parameter must not be null", "0")
            );
        } else {
            return node.getRevisionInfo().getAuthor();
        }
    }

    @Override
    public String formatValue(@NotNull Object value) {
        if (value == null) {
            throw new IllegalArgumentException(
                    String.format("Argument %s for @NotNull parameter must not be null", "0")
            );
        } else {
            // The cast assumes every value in this column is a GraphNode; any other type throws
            // ClassCastException.
            return this.getAuthor((GraphNode) value);
        }
    }
}
