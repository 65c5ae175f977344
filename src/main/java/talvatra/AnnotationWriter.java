package talvatra;

import org.jetbrains.annotations.NotNull;

/** Takes the lines of one annotated revision of a file in order, each with the revision it comes from. */
public interface AnnotationWriter {

    /**
     * Called once per line, in the file's line order.
     */
    void addLine(@NotNull RevisionEntry origin, @NotNull String line);
}
