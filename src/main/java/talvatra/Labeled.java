package talvatra;

/** A value that shows itself to the user by a label. */
public interface Labeled {

    /**
     * The text the user is shown for this value.
     */
    String getLabel();
}
