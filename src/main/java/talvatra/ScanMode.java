package talvatra;

import org.jetbrains.annotations.NotNull;

/** How a status scan gathers its statuses. */
public enum ScanMode {
    /** From the working copy only. */
    LOCAL,
    /** From the working copy and the repository. */
    REMOTE,
    /** Reporting the changes of a remote state query to the scanner. */
    REPORT;

    /**
     * True gives LOCAL and false gives REMOTE; REPORT never comes from here.
     */
    @NotNull
    public static ScanMode of(boolean local) {
        return local ? LOCAL : REMOTE;
    }
}
