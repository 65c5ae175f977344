package talvatra;

/** A file-table column that stores its value of an entry's status in the entry's properties, under the names storeAttributes and storeProperty; as a ColumnValue it is written and filtered by them. */
public interface KindProvider extends ColumnValue {

    /** Stores the column's value of the status in the properties; tells whether it is known. */
    boolean storeAttributes(PropertyStore store, RemoteStatus2 status);

    /** Whether the stored value matches the filter value. */
    boolean storeProperty(PropertyStore store, PropertyValue value);

    /**
     * Both ColumnValue methods forward to the two named methods, so an implementer only supplies
     * storeAttributes and storeProperty.
     */
    @Override
    default boolean writeValue(PropertyStore properties, RemoteStatus2 status) {
        return storeAttributes(properties, status);
    }

    @Override
    default boolean matchesFilter(PropertyStore properties, PropertyValue key) {
        return storeProperty(properties, key);
    }
}
