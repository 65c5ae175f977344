package talvatra;

import org.jetbrains.annotations.Nullable;

/** Tells text from binary svn:mime-type values, by Subversion's rule: no type or a text type is text. */
public final class MimeTypes {

    private MimeTypes() {
    }

    public static boolean isTextType(@Nullable String mimeType) {
        return SvnProperties.isTextMimeType(mimeType);
    }

    /**
     * Exactly the negation of isTextType, so null counts as text.
     */
    public static boolean isBinary(@Nullable String mimeType) {
        return !isTextType(mimeType);
    }
}
