package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The table column that shows the value a property had before it was edited; empty for a new property. */
public final class BaseValueColumn extends ValueColumn {

    public BaseValueColumn(@NotNull String header) {
        super(header);
    }

    @Override
    @Nullable
    public String describeObject(@NotNull Object value) {
        if (value instanceof PropertyChange) {
            PropertyChange item = (PropertyChange) value;
            // Binary properties show their base bytes formatted and text ones show their base
            // text. Other objects are described as the plain value column would describe them.
            return item.isBinary() ? formatBinary(item.getBaseData()) : item.getBaseTextValue();
        }
        return super.describeObject(value);
    }
}
