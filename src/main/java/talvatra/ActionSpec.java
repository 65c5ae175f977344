package talvatra;

/** The keys of the options of a diff view that are not ignore options. */
public final class ActionSpec {

    /** Shows the line numbers beside the text. */
    public static final ActionKey SHOW_LINE_NUMBERS = ActionKey.of("show-line-numbers");

    /**
     * Holds constants only, so it is never instantiated.
     */
    private ActionSpec() {
    }
}
