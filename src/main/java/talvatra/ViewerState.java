package talvatra;

/** What a compare viewer shows: a comparison, or nothing. */
public enum ViewerState {
    CONTENT,
    EMPTY
}
