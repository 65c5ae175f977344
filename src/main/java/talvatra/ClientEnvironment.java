package talvatra;

/** The client side of a commit: the conflict settings its options are built with, and the client of the working copy committed from. */
public interface ClientEnvironment {
    /**
     * The settings the commit's conflict options are built from.
     */
    FontFactory getSettings();

    Client getClient();

    /** The client of the working copy committed from. */
    interface Client {
        /** The number of entries the client keeps cached. */
        int getCacheSize();

        /** The root of the client's working copy. */
        RepositoryRoot getRepositoryRoot();
    }
}
