package talvatra;

import org.jetbrains.annotations.NotNull;

/** The Subversion context of the running program, handing out clients for working-copy queries. */
public interface SvnContext {

    /** A client for one piece of work. */
    @NotNull
    TalvaTraClient getClient();
}
