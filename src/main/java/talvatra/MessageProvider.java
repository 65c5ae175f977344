package talvatra;

/** Tells whether the repository's messages, such as property differences, can be shown. */
public interface MessageProvider {
    /**
     * False when property differences and similar messages cannot be shown.
     */
    boolean isAvailable();
}
