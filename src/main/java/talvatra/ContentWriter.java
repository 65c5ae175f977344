package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/** Saves the edited text of a compare side back to where it came from. */
public interface ContentWriter {

    /** The encoding the text is saved in. */
    Encoding getFormat();

    /** Writes the text to the side's file. */
    void write(@NotNull CharUtil text, @NotNull ContentSink sink) throws IOException;
}
