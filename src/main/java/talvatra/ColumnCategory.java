package talvatra;

/** The group of file table columns a column belongs to in the column chooser. */
public enum ColumnCategory {
    /** Columns that show versioned properties. */
    properties
}
