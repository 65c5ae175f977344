package talvatra;

import org.jetbrains.annotations.NotNull;

/** Closes the project window (or exits) once the user has confirmed it; the same closing as after stopping commands. */
final class ProceedHandler extends StopHandler {

    /**
     * With exit true the program exits instead of only closing the window.
     */
    ProceedHandler(@NotNull ProjectWindow window, boolean exit) {
        super(window, exit);
    }
}
