package talvatra;

/** The kind of a token of a compared text: ordinary text, blanks within a line, or a line break. */
public enum CharKind {
    /**
     * The constant names are lower case; name() and valueOf use them exactly as written.
     */
    normal,
    whitespace,
    eol
}
