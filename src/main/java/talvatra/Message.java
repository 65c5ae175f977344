package talvatra;

import org.jetbrains.annotations.NotNull;

/** A message shown in place of a panel's content, such as a hint why the panel is empty; it writes itself as styled text. */
public interface Message {

    /** Writes the message's text and links into the sink. */
    void render(@NotNull ProgressSink2 sink);
}
