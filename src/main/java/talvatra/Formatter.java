package talvatra;

import org.jetbrains.annotations.NotNull;

/** A table column that gives an item's cell as text: plain, formatted into a sink, or split into segments. */
public interface Formatter {

    /**
     * Must not return null, also for an item that has nothing to show.
     */
    @NotNull
    String getText(@NotNull Object item);

    void formatText(@NotNull Object item, boolean edit, @NotNull ProgressSink2 sink);

    void appendSegments(@NotNull Object item, int mode, @NotNull ProgressSink2 sink);
}
