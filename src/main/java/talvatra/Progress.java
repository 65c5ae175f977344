package talvatra;

/** The update server's record of the newest build it has reported to this installation; once it is the running build, the check is done for it. */
final class Progress {
    /**
     * The build number the update server last reported.
     */
    private final int build;

    Progress(int build) {
        this.build = build;
    }

    int getBuild() {
        return build;
    }
}
