package talvatra;

/** What a property filter of the properties view reads. */
public enum FilterScope {
    /** The versioned properties of the listed items. */
    properties
}
