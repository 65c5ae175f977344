package talvatra;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.Nullable;

/**
 * One property as it is locally and in the repository; a side where the property is missing has
 * null. The values are given as texts (hexadecimal for binary data) so that equal values compare
 * equal.
 */
public final class PropertyDiff {
    private String name;
    @Nullable
    private byte[] localData;
    @Nullable
    private byte[] remoteData;
    private boolean binary;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocalValue(@Nullable byte[] data) {
        this.localData = data;
    }

    /** Sets the repository's value, and whether the property is binary on either side. */
    public void setRemoteValue(@Nullable byte[] data, boolean binary) {
        this.remoteData = data;
        this.binary = binary;
    }

    public boolean isBinary() {
        return binary;
    }

    @Nullable
    public String getLocalValue() {
        return toText(localData);
    }

    @Nullable
    public String getRemoteValue() {
        return toText(remoteData);
    }

    @Nullable
    private String toText(@Nullable byte[] data) {
        if (data == null) {
            return null;
        }
        return binary ? ValueColumn.formatBinary(data) : new String(data, StandardCharsets.UTF_8);
    }
}
