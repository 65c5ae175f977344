package talvatra;

import org.jetbrains.annotations.NotNull;

/** A working-copy status scan failed because Subversion reported an error other than a conflict. */
public class ScanFailure extends ModelRuntimeException {

    /**
     * The cause is required and holds the Subversion error.
     */
    public ScanFailure(@NotNull Throwable cause) {
        super(cause);
    }
}
