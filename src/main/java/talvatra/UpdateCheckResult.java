package talvatra;

/** What an update check found out about the latest published build compared with the running one. */
public enum UpdateCheckResult {
    /** A newer build can be fetched. */
    UPDATE_AVAILABLE,
    /** The running build is the latest one. */
    LOCAL_BUILD_IDENTICAL,
    /** The running build is newer than the latest published one. */
    LOCAL_BUILD_MORE_RECENT,
    /** The running build has no build number, so nothing can be compared. */
    LOCAL_BUILD_NO_BUILDNUM,
    /** The check could not be made. */
    CHECK_FAILED
}
