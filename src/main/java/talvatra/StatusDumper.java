package talvatra;

import org.jetbrains.annotations.NotNull;

/** Something whose current state can be written out as text for the debug log, such as the status cache. */
public interface StatusDumper {

    /**
     * The current state as text for the debug log; never null.
     */
    @NotNull
    String dump();
}
