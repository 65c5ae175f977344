package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The table column that shows a property's value: its text, or its bytes in hexadecimal for a binary value. */
public class ValueColumn extends ItemRenderer<Object> {

    public ValueColumn(@NotNull String header) {
        super(header);
    }

    /** The bytes as hexadecimal pairs separated by spaces, e.g. "0a ff 3c"; null for no value. */
    @Nullable
    public static String formatBinary(@Nullable byte[] value) {
        if (value == null) {
            return null;
        }
        // Two hex digits and a space per byte; three bytes give "0a ff 3c", eight characters.
        StringBuilder text = new StringBuilder(value.length * 3);
        for (int i = 0; i < value.length; i++) {
            if (i > 0) {
                text.append(' ');
            }
            // Each byte is padded to two digits, so 0x0a shows as "0a".
            text.append(StringUtils.toHex(value[i], 2));
        }
        return text.toString();
    }

    @Override
    protected String getText(@NotNull Object row) {
        return describeObject(row);
    }

    /** The cell text of a row: a property value shows its value, anything else its own text. */
    @Nullable
    public String describeObject(@NotNull Object value) {
        if (value instanceof PropertyValue) {
            PropertyValue property = (PropertyValue) value;
            // Binary values show as hex, since their bytes need not be text.
            return property.isBinary() ? formatBinary(property.getData()) : property.getTextValue();
        }
        // Any other row shows String.valueOf, which is never null.
        return String.valueOf(value);
    }
}
