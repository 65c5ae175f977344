package talvatra;

/** How typed text finds a row: by default the row's text starts with it. */
public enum SorterKind {
    /**
     * The only kind, so every lookup matches rows whose text starts with what was typed.
     */
    DEFAULT
}
