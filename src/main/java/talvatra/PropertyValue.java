package talvatra;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A Subversion property: its name and its value as bytes, text (UTF-8) or binary; property changes of the editors are property values too. */
public interface PropertyValue {

    @NotNull
    String getName();

    /** The raw value; null when the property is removed. */
    @Nullable
    byte[] getData();

    boolean isBinary();

    @NotNull
    default String getKey() {
        return getName();
    }

    /** The value as text; null for a binary or removed value. */
    @Nullable
    default String getTextValue() {
        // A binary value gives null even though it has data.
        return isBinary() ? null : getUtf8Text();
    }

    @Nullable
    default String getValue() {
        return getTextValue();
    }

    /** The value read as UTF-8 whether or not it is binary; null for a removed value. */
    @Nullable
    default String getUtf8Text() {
        byte[] data = getData();
        // Malformed bytes become replacement characters here, not an error.
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /** A property whose value counts as binary when it is no UTF-8 text or holds a NUL byte. */
    @NotNull
    static PropertyValue create(@NotNull String name, @Nullable byte[] data) {
        // Null data counts as text, so a removed value is never binary.
        return new Plain(name, data, data != null && !isText(data));
    }

    /** The value of a property as Subversion reported it, typed as text or binary by its bytes. */
    @NotNull
    static PropertyValue fromEntry(@NotNull RawProperty entry) {
        return create(entry.getName(), entry.getData());
    }

    @NotNull
    static PropertyValue create(@NotNull String name, @Nullable byte[] data, boolean binary) {
        // The caller's flag is taken as given; the bytes are not checked.
        return new Plain(name, data, binary);
    }

    @NotNull
    static PropertyValue of(@NotNull String name, @Nullable byte[] data) {
        return create(name, data);
    }

    /** The bytes a text value is stored as; null for no value. */
    @Nullable
    static byte[] fromName(@Nullable String text) {
        // Null stays null, so a removed value carries through.
        return text != null ? text.getBytes(StandardCharsets.UTF_8) : null;
    }

    /** The bytes of a value that was kept as text. */
    @NotNull
    static byte[] decodeText(@NotNull String text) {
        return fromName(text);
    }

    /** Properties from a list of name-to-value entries ({@link Map.Entry}, value bytes or text). */
    @NotNull
    static List createAll(@NotNull List entries) {
        List properties = new ArrayList();
        for (Iterator it = entries.iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            Object value = entry.getValue();
            // Byte arrays pass through unchanged; any other value is stored as the UTF-8 of its
            // toString, so Integer 5 becomes the text "5". Each entry must be a Map.Entry with a
            // String key, or this throws ClassCastException.
            properties.add(create((String) entry.getKey(), value == null || value instanceof byte[] ? (byte[]) value : fromName(value.toString())));
        }
        return properties;
    }

    /** Properties from a map of names to values (bytes or text), in the map's order. */
    @NotNull
    static List fromMap(@NotNull Map properties) {
        return createAll(new ArrayList(properties.entrySet()));
    }

    /** The map's values as properties, keyed by name. */
    @NotNull
    static Map parseMap(@NotNull Map properties) {
        // LinkedHashMap keeps the map's order of names.
        Map result = new LinkedHashMap();
        for (Iterator it = fromMap(properties).iterator(); it.hasNext(); ) {
            PropertyValue property = (PropertyValue) it.next();
            result.put(property.getName(), property);
        }
        return result;
    }

    static boolean isBinaryValue(@Nullable PropertyValue value) {
        return value != null && value.isBinary();
    }

    /** True for the properties Subversion itself defines, those named "svn:...". */
    static boolean isSvnInternal(@Nullable String name) {
        return name != null && name.startsWith("svn:");
    }

    private static boolean isText(@NotNull byte[] data) {
        for (byte b : data) {
            // NUL is valid UTF-8, so the decoder alone would accept it; the scan marks it binary
            // first.
            if (b == 0) {
                return false;
            }
        }
        try {
            // REPORT makes the decoder throw instead of replacing, so any malformed sequence marks
            // the value binary. An empty array counts as text.
            StandardCharsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(data));
            return true;
        } catch (CharacterCodingException e) {
            return false;
        }
    }

    /** A property value read from or meant for the repository. */
    final class Plain implements PropertyValue {
        @NotNull
        private final String name;
        @Nullable
        private final byte[] data;
        private final boolean binary;

        private Plain(@NotNull String name, @Nullable byte[] data, boolean binary) {
            this.name = name;
            // The array is kept as given, not copied: changing it later changes this value.
            this.data = data;
            this.binary = binary;
        }

        @Override
        @NotNull
        public String getName() {
            return this.name;
        }

        @Override
        @Nullable
        public byte[] getData() {
            return this.data;
        }

        @Override
        public boolean isBinary() {
            return this.binary;
        }

        @Override
        public String toString() {
            // Binary values are shown only as a placeholder, never decoded.
            return this.name + "=" + (this.binary ? "<binary>" : getUtf8Text());
        }
    }
}
