/*
 * Text column showing the part of an entry's file name after its last dot.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class ExtensionColumn extends TextColumn {
    public ExtensionColumn() {
        super(ColumnTitles.extTitle());
    }

    public String getExtension(@NotNull Entry entry) {
        if (entry == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        return extractExtension(entry);
    }

    private static String extractExtension(Entry entry) {
        String filename = entry.getPath().getName();
        // Uses the last dot, so "archive.tar.gz" gives "gz", ".profile" gives "profile", and
        // "notes." gives an empty string.
        int dotIndex = filename.lastIndexOf(".");
        // No dot gives an empty string rather than null, so such entries still get a text value.
        if (dotIndex < 0) {
            return "";
        }

        return filename.substring(dotIndex + 1);
    }

    @Override
    public String describeValue(@NotNull Object value) {
        if (value == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        return getExtension((Entry) value);
    }
}
