package talvatra;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.Nullable;

/** One Subversion property as the property editors handle it: a name and a value that is text or binary data, plus the text the entry had when it was created, so an edit can be compared with it. */
public final class PropertyEntry {
    private String name;
    @Nullable
    private byte[] data;
    private boolean binary;
    @Nullable
    private final String baseValue;

    /** A new property, without name or value yet. */
    public PropertyEntry() {
        this.baseValue = null;
    }

    /** An existing property with its current text value. */
    public PropertyEntry(String name, @Nullable String textValue) {
        this.name = name;
        this.data = textValue != null ? textValue.getBytes(StandardCharsets.UTF_8) : null;
        this.baseValue = textValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Sets the value as raw data; binary data is never shown as text. */
    public void setValue(@Nullable byte[] data, boolean binary) {
        this.data = data;
        this.binary = binary;
    }

    public boolean isBinary() {
        return binary;
    }

    @Nullable
    public byte[] getBinaryValue() {
        return data;
    }

    /** The value as UTF-8 text, or null for binary data or no value. */
    @Nullable
    public String getTextValue() {
        return binary || data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    @Nullable
    public String getValue() {
        return getTextValue();
    }

    /** The text value the entry was created with; null for a new property. */
    @Nullable
    public String getBaseValue() {
        return baseValue;
    }
}
