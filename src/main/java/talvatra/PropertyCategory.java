package talvatra;

/** The group of file table columns a property column belongs to in the column chooser. */
public enum PropertyCategory {
    /** Columns that show versioned properties. */
    properties
}
