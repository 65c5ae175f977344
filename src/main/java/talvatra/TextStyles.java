package talvatra;

/** The text styles of particular parts of cell text. */
public final class TextStyles {

    /** The detail after an item's change, such as why it cannot be committed. */
    public static final MessageType CHANGE_DETAIL = MessageType.DETAIL;

    /**
     * Holds constants only and is never instantiated.
     */
    private TextStyles() {
    }
}
