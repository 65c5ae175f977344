package talvatra;

/** What the log window's change tree shows: whether a directory's row also lists the files of its subdirectories. */
public final class LogContent {
    private final boolean recursive;

    LogContent(boolean recursive) {
        this.recursive = recursive;
    }

    /** Whether files from subdirectories are shown too. */
    public boolean isRecursive() {
        return recursive;
    }

    /** The same content with the recursive display switched the other way. */
    LogContent toggle() {
        // Returns a new instance. This one is never changed, so anything holding it sees no
        // switch.
        return new LogContent(!recursive);
    }
}
