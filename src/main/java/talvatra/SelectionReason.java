package talvatra;

/** Why a view's item is selected: by the user, or to keep the view in step after its list changed. */
public enum SelectionReason {
    /** The user chose the item; it is shown anew. */
    USER,
    /** The list changed; an item naming the same file as the one shown keeps what is shown. */
    UPDATE
}
