package talvatra;

import org.jetbrains.annotations.NotNull;

/** A column of the file table whose cell value is taken from an entry's status and stored in the entry's properties. Columns name their kind as getKind or kind; getKind passes on to kind. */
public interface ColumnValue {

    @NotNull
    default ColumnKind getKind() {
        // getKind passes on to kind, so an implementation overrides one of the two.
        return kind();
    }

    @NotNull
    default ColumnKind kind() {
        // A column that overrides neither of them fails here on its first call.
        throw new IllegalStateException(getClass().getName() + " names no column kind");
    }

    /** Stores the column's value of the status in the properties; tells whether it is known. */
    boolean writeValue(PropertyStore properties, RemoteStatus2 status);

    /** Whether the stored value matches the filter value. */
    boolean matchesFilter(PropertyStore properties, PropertyValue key);
}
