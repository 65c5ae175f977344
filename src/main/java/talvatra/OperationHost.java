package talvatra;

import org.jetbrains.annotations.Nullable;

/** A window that runs operations and shows their output. */
public interface OperationHost {

    /** The handler that takes the output over; null when the host shows it itself. */
    @Nullable
    OutputHandler getOutputHandler();
}
