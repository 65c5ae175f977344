package talvatra;

import org.jetbrains.annotations.NotNull;

/** One part of a log entry's laid-out message text, which writes itself into a text sink. */
public interface TextSegment {

    /**
     * Adds this segment's text at the end of what the sink holds.
     */
    void append(@NotNull ProgressSink2 sink);
}
