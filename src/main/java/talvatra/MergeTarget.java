package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A target an editor or compare tool works on: the file it edits, the encoder of its text, and where it came from. */
public interface MergeTarget extends ContentEncoder {

    /** The name of the source the target was made from, for instance a file type. */
    @NotNull
    String getSource();

    /** The file the target edits, null while it has none yet. */
    @Nullable
    File getPath();

    /** How the target's text is turned into bytes: its charset and line separator. */
    @NotNull
    ContentEncoder getContent();
}
