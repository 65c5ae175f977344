package talvatra;

/** What an update left at a path: whether the item exists on disk, and whether it is a file. */
public final class NodeKindInfo {
    /**
     * Both flags are set once, in the constructor, and never change.
     */
    private final boolean existing;
    private final boolean file;

    public NodeKindInfo(boolean existing, boolean file) {
        this.existing = existing;
        this.file = file;
    }

    public boolean isExisting() {
        return existing;
    }

    public boolean isFile() {
        return file;
    }
}
