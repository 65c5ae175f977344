/*
 * Theme that gives every graph node the same style, NodeStyle.DEFAULT.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class DefaultStyleProvider implements Theme {
    public DefaultStyleProvider() {
    }

    @Override
    @NotNull
    public NodeStyle getDefault(@NotNull GraphNode context) {
        // The node is only checked for null; its content has no effect on the style chosen.
        if (context == null) {
            throw new IllegalArgumentException(
                    String.format("Argument %s for @NotNull parameter must not be null", "0")
            );
        } else {
            NodeStyle style = NodeStyle.DEFAULT;
            if (style == null) {
                throw new IllegalStateException(
                        String.format("@NotNull method must not return null")
                );
            } else {
                return style;
            }
        }
    }
}
