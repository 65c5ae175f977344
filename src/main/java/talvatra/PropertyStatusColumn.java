package talvatra;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/** The table column that tells how a property's value stands against its base value: added, removed, modified or unchanged (empty). */
public final class PropertyStatusColumn extends TextColumn<Object> {

    public PropertyStatusColumn() {
        super("Status");
    }

    @Override
    public String getSortName(@NotNull Object row) {
        if (row instanceof PropertyItem) {
            ChangeState state = ChangeState.of((PropertyItem) row);
            return state == ChangeState.ADDED ? "Added" : state == ChangeState.DELETED ? "Removed" : state == ChangeState.MODIFIED ? "Modified" : "";
        }
        if (!(row instanceof PropertyEntry)) {
            return "";
        }
        PropertyEntry entry = (PropertyEntry) row;
        String base = entry.getBaseValue();
        byte[] value = entry.getBinaryValue();
        if (base == null) {
            return value == null ? "" : "Added";
        }
        if (value == null) {
            return "Removed";
        }
        return Arrays.equals(base.getBytes(StandardCharsets.UTF_8), value) ? "" : "Modified";
    }
}
