/*
 * Formats property values for a value column. Text is cut to at most 30 characters, and binary
 * data is shown as its first bytes in hex.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PropertyValueFormatter extends ValueColumn {
    @Nullable
    public static String abbreviate(String value) {
        if (value == null)
            return null;
        // Example: a 31-character value keeps its first 27 characters plus "...", which is 30 in
        // all.
        if (value.length() <= MAX_VALUE_LEN)
            return value;

        return value.substring(0, MAX_VALUE_LEN - 3) + "...";
    }

    @Nullable
    public static String describeBinary(byte[] value) {
        if (value == null) {
            return null;
        }

        // shows the first 10 bytes as hex
        StringBuilder sb = new StringBuilder();
        sb.append("Binary");
        sb.append(" (");

        boolean first = true;
        // At most ten bytes, each as two hex digits separated by spaces; a twelve-byte value ends
        // with "..." before the closing parenthesis.
        for (int i = 0; i < Math.min(10, value.length); ++i) {
            if (!first)
                sb.append(" ");

            first = false;
            sb.append(StringUtils.toHex(value[i], 2));
        }

        if (value.length > 10)
            sb.append("...");

        sb.append(")");
        return sb.toString();
    }

    public PropertyValueFormatter(String namePrefix) {
        super(namePrefix);
    }

    public String describe(@NotNull PropertyValue property) {
        // Binary data and text take separate paths, so a binary value is never cut like text.
        return property.isBinary() ? describeBinary(property.getData()) : abbreviate(property.getTextValue());
    }

    @Override
    public String describeObject(@NotNull Object value) {
        return describe((PropertyValue)value);
    }

    private static final int MAX_VALUE_LEN = 30;
}
