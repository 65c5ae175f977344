package talvatra;

import org.jetbrains.annotations.NotNull;

/** Writes the details of a details view, such as a revision's author and date, into the view's text. */
public interface DetailsData {

    /**
     * This must append, because the view may already have written a header and a blank line.
     */
    void setContent(@NotNull ProgressSink2 sink);
}
