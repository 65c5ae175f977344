package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A target an editor or compare tool works on: the file it edits, how its text is encoded, and where it came from. */
public interface MergeTarget {

    /** The name of the source the target was made from, for instance a file type. */
    @NotNull
    String getSource();

    /** The file the target edits, null while it has none yet. */
    @Nullable
    File getPath();

    /** The charset and line separator of the target's text, null for the defaults. */
    @Nullable
    EncodingSettings getContent();
}
