package talvatra;

import org.jetbrains.annotations.NotNull;

/** The table column that shows a property's name and sorts the property tables by it. */
public final class PropertyNameColumn extends TextColumn<Object> {
    /** The id the property tables name this column by in their sort order. */
    public static final String ID = "name";

    public PropertyNameColumn() {
        super("Name");
    }

    @Override
    public String getSortName(@NotNull Object row) {
        if (row instanceof PropertyEntry) {
            return String.valueOf(((PropertyEntry) row).getName());
        }
        if (row instanceof PropertyValue) {
            return ((PropertyValue) row).getName();
        }
        return String.valueOf(row);
    }
}
