package talvatra;

/** What a working-copy change means for a command that must not run over local changes. */
public enum AbortPolicy {
    /** The change stops the command. */
    ABORT,
    /** The change is noted but lets the command run, as for unversioned files. */
    IGNORE;

    /**
     * True only for ABORT; IGNORE lets the command go on.
     */
    public boolean isAbortRequested() {
        return this == ABORT;
    }
}
