package talvatra;

/** The most bytes of a file's content that are loaded for a diff; content beyond it is cut off. */
public final class ContentLimit {

    private final int maxBytes;

    public ContentLimit(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    /** The length of content of the given length once the limit applies. */
    int apply(int length) {
        // Shorter content keeps its length; e.g. with a limit of 1000, 1500 becomes 1000 and 800
        // stays 800.
        return Math.min(length, maxBytes);
    }
}
