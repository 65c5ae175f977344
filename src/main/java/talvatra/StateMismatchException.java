package talvatra;

/** The tree of a working copy model broke its own rules, such as a directory filed under a node that is not its parent. */
public class StateMismatchException extends RuntimeException {

    /**
     * Unchecked, so code up the tree need not declare it.
     */
    public StateMismatchException(String message) {
        super(message);
    }
}
