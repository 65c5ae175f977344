package talvatra;

import org.jetbrains.annotations.NotNull;

/** Gives the Subversion client context that working copy commands run with. */
public interface ClientProvider {

    /**
     * The context that working copy commands run their Subversion clients with.
     */
    @NotNull
    ClientContext getClientManager();
}
