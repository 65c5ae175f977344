package talvatra;

/** The null checks of the file-opening code; the same checks as {@link Preconditions}. */
public final class NullChecks extends Preconditions {
    /**
     * Private, so no instance can be made outside this class.
     */
    private NullChecks() {
    }
}
