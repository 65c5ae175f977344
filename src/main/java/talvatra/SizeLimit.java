package talvatra;

/** The largest content, in bytes, that is loaded into the built-in compare. */
public final class SizeLimit {
    private final long maxBytes;

    public SizeLimit(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    public boolean allows(long size) {
        // The limit is inclusive: exactly maxBytes bytes is still allowed.
        return size <= maxBytes;
    }

    public long getMaxBytes() {
        return maxBytes;
    }
}
