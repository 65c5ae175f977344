package talvatra;

import org.jetbrains.annotations.NotNull;

/** A text that writes itself into a text sink, possibly with styles and links, such as a node's description. */
public interface TextContent {

    void describe(@NotNull ProgressSink2 output);

    /**
     * Same as describe, unless an implementation overrides it.
     */
    default void write(@NotNull ProgressSink2 output) {
        describe(output);
    }
}
