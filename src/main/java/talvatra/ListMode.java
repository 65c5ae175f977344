package talvatra;

/** Which transactions a transactions list shows. */
public enum ListMode {
    /** Those of the watched locations, as the settings say. */
    DEFAULT
}
