package talvatra;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.Nullable;

/** Subversion work run from the output panel; what it returns, if anything, then runs on the UI thread. */
public interface Command {

    Logger LOG = LoggerFactory.getLogger("talvatra.command");

    /**
     * The returned action, or null for none, runs on the UI thread after the work is done.
     */
    @Nullable
    EdtAction execute(ClientContext client, ExecutionContext context, CommandInput input, ProgressScope progress, CancelToken cancel) throws SubversionException;
}
