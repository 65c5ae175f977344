package talvatra;

import org.jetbrains.annotations.NotNull;

/** Hands out the program's shared services. */
public interface ServiceLocator {

    /**
     * The shared services, for callers that do not hold them directly.
     */
    @NotNull
    Services getServices();

    /** The shared services. */
    interface Services {

        @NotNull
        ClockSource getClockSource();
    }
}
