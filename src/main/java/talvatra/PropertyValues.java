package talvatra;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.Nullable;

/** Conversions of text property values. */
public final class PropertyValues {
    private PropertyValues() {
    }

    /** The UTF-8 bytes of the value as Subversion stores it; null (a removed value) stays null. */
    @Nullable
    public static byte[] toBytes(@Nullable String value) {
        // Same encoding as PropertyValue.fromName, so both give equal bytes for the same text.
        return value != null ? value.getBytes(StandardCharsets.UTF_8) : null;
    }
}
