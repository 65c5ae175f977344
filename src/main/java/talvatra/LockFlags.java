package talvatra;

/** The lock state recorded for an item of the working copy model. */
public enum LockFlags {
    /** The item carries no lock. */
    NONE
}
