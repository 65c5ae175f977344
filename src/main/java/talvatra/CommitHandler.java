package talvatra;

import org.jetbrains.annotations.NotNull;

/** A step that may take over a commit request, for instance to check or complete it before the commit runs. */
public interface CommitHandler {

    /**
     * Offers the request to the handler; true when it took the request over and will run the
     * action itself once it is done.
     */
    boolean tryHandle(@NotNull ActionRequest request, @NotNull Runnable action);

    /**
     * Same answer as tryHandle: false means the handler did not take the request over.
     */
    default boolean handle(@NotNull ActionRequest request, @NotNull Runnable action) {
        return tryHandle(request, action);
    }

    /** Drops what the handler kept of the request it took over. */
    void reset();
}
