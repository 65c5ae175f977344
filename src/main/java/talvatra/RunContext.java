package talvatra;

import org.jetbrains.annotations.NotNull;

/** What a command run in the output panel works with: the Subversion client context of the run. */
public interface RunContext extends ItemRevision {

    /**
     * Commands of the run take their client from here.
     */
    @NotNull
    ClientContext getClient();
}
