package talvatra;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.Nullable;

/** A change of one Subversion property: its name, the base (committed) data and the new data. Null base data means the property is added, null new data that it is removed. */
public class PropertyChange implements PropertyValue {
    private String name;
    @Nullable
    private byte[] baseData;
    @Nullable
    private byte[] data;
    /**
     * Set only together with the new data through setData, so it describes the new data. The base
     * data has no flag of its own.
     */
    private boolean binary;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Nullable
    public byte[] getBaseData() {
        return baseData;
    }

    public void setBaseData(@Nullable byte[] baseData) {
        this.baseData = baseData;
    }

    @Nullable
    public byte[] getData() {
        return data;
    }

    /** Sets the new data and whether it is binary rather than text. */
    public void setData(@Nullable byte[] data, boolean binary) {
        this.data = data;
        this.binary = binary;
    }

    public boolean isBinary() {
        return binary;
    }

    /** The new value as UTF-8 text, or null when there is none. */
    @Nullable
    public String getTextValue() {
        // Decodes whatever the binary flag says. Bytes that are not valid UTF-8 become replacement
        // characters.
        return data != null ? new String(data, StandardCharsets.UTF_8) : null;
    }

    /** The base value as UTF-8 text, or null when there is none. */
    @Nullable
    public String getBaseTextValue() {
        return baseData != null ? new String(baseData, StandardCharsets.UTF_8) : null;
    }
}
