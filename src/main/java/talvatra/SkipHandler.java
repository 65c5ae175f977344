package talvatra;

/** Marks the statuses of a scan that ignores externals, so their externals are skipped. */
final class SkipHandler implements Extra {

    /**
     * The only instance; the private constructor allows no other.
     */
    static final SkipHandler INSTANCE = new SkipHandler();

    private SkipHandler() {
    }
}
