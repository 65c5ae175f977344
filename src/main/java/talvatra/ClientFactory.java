package talvatra;

import org.jetbrains.annotations.NotNull;

/** Makes Subversion clients configured for one piece of work. */
public interface ClientFactory {

    /**
     * Each call gives a client set up for a single piece of work.
     */
    @NotNull
    TalvaTraClient createClient();
}
