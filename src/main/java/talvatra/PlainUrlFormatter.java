package talvatra;

/** Shows URLs in their plain, decoded form, as RevisionUrlFormatter does. */
public final class PlainUrlFormatter {
    /**
     * The same instance as RevisionUrlFormatter's, not a separate formatter.
     */
    public static final UrlFormatter INSTANCE = RevisionUrlFormatter.INSTANCE;

    private PlainUrlFormatter() {
    }
}
