package talvatra;

import org.jetbrains.annotations.NotNull;

/** The revision graph could not be built from the log within the chosen graph root; a wider root may succeed. */
public class GraphBuildException extends RuntimeException {
    /**
     * Thrown by GraphBuilderVisitor when the walk meets no entry at or after the origin revision.
     */
    public GraphBuildException(@NotNull String message) {
        super(message);
    }
}
