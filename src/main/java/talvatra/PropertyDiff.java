package talvatra;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.Nullable;

/**
 * One property as it is locally (the base side of the change) and in the repository (its new
 * side); a side where the property is missing has null. The values are given as texts
 * (hexadecimal for binary data) so that equal values compare equal.
 */
public final class PropertyDiff extends PropertyChange {

    public void setLocalValue(@Nullable byte[] data) {
        setBaseData(data);
    }

    /** Sets the repository's value, and whether the property is binary on either side. */
    public void setRemoteValue(@Nullable byte[] data, boolean binary) {
        setData(data, binary);
    }

    @Nullable
    public String getLocalValue() {
        return toText(getBaseData());
    }

    @Nullable
    public String getRemoteValue() {
        return toText(getData());
    }

    @Nullable
    private String toText(@Nullable byte[] data) {
        if (data == null) {
            return null;
        }
        return isBinary() ? ValueColumn.formatBinary(data) : new String(data, StandardCharsets.UTF_8);
    }
}
