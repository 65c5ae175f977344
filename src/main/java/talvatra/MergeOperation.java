/*
 * Operation names, held in ADAPT_COPY_FROM and MERGE, whose toString returns the hyphenated name.
 * The constructor is public, so other instances can be created, and a new instance with the same
 * name is not the same reference as these.
 */
package talvatra;

public final class MergeOperation {
    public static final MergeOperation ADAPT_COPY_FROM;
    public static final MergeOperation MERGE;
    private final String name;

    public MergeOperation(final String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }

    static {
        ADAPT_COPY_FROM = new MergeOperation("adapt-copy-from");
        MERGE = new MergeOperation("merge");
    }
}
