package talvatra;

import org.jetbrains.annotations.NotNull;

/** Writes the header of a details view, such as a revision's message, into the view's text. */
public interface HeaderData {

    /**
     * Writes the header text into the sink the view gives.
     */
    void setContent(@NotNull ProgressSink2 sink);
}
