package talvatra;

import org.jetbrains.annotations.NotNull;

/** The state one run of a command shares with the completion handlers that run after it, such as a session state. */
public interface CommandInput {

    /** Records a location the command changed, for the handlers that run after it; an input that no handler reads ignores it. */
    default void add(@NotNull RepositoryLocation location) {
    }
}
