package talvatra;

import org.jetbrains.annotations.Nullable;

/** The content of a file for a compare or an external tool, with the mime type and line-end style its properties give. */
public interface BaseContent extends ContentTarget, Source, DiffSource {

    /** The svn:mime-type of the file, or null when it has none or it cannot be read. */
    @Nullable
    String getMimeType();

    /** The svn:eol-style of the file, or null when it has none or it cannot be read. */
    @Nullable
    String getEolStyle();
}
