package talvatra;

/** One row of the property editor: a property name with its base (committed) data and its working data, the change the editor would make. Null base data means the property is new, null working data that it is deleted. */
public final class PropertyItem extends PropertyChange {
    /**
     * Adds no state of its own; everything comes from PropertyChange.
     */
    public PropertyItem() {
        super();
    }
}
