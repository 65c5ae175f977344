package talvatra;

/** Why fetching or installing a new version did not happen. */
public enum FailureReason {
    /** The new version's description could not be downloaded or read. */
    FETCH_INITIALIZATION_FAILED,
    /** A download failed and will be tried again later. */
    FETCH_DELAYED,
    /** Downloads failed too often; the fetch was given up. */
    FETCH_ABORTED,
    /** This build has no build number, so nothing can be fetched for it. */
    LOCAL_BUILD_NO_BUILDNUM,
    /** This build is newer than the offered one. */
    LOCAL_BUILD_MORE_RECENT,
    /** This build is the offered one. */
    LOCAL_BUILD_IDENTICAL,
    /** The licence does not cover the offered version. */
    UPDATE_NOT_COVERED_BY_LICENSE,
    /** The offered version needs a new installation, which cannot be done here. */
    UPGRADE_REQUIRED,
    /** The fetched files could not be put in place. */
    INSTALLATION_COULD_NOT_BE_UPDATED
}
