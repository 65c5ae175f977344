package talvatra;

import org.jetbrains.annotations.NotNull;

/** The source a piece of work reads from, handing out a client context the caller disposes. */
public interface ItemRevision {
    @NotNull
    ClientContext createContext();

    /**
     * All three aliases call createContext, so each call makes a new context the caller must
     * dispose.
     */
    @NotNull
    default ClientContext getClient() {
        return createContext();
    }

    @NotNull
    default ClientContext getClientContext() {
        return createContext();
    }

    @NotNull
    default ClientContext clientContext() {
        return createContext();
    }
}
