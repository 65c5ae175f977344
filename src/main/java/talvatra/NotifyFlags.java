package talvatra;

/** The extra marks of a reported output line; NONE for a line with none. */
public enum NotifyFlags {
    /**
     * The only constant; a line reported with no marks carries NONE.
     */
    NONE
}
