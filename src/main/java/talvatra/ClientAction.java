package talvatra;

import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One call of a native Subversion client, run on a freshly configured client; returns the call's result, if any. */
public interface ClientAction {

    /**
     * With a null handler the call reports nothing. Null is returned when the call has no result.
     */
    @Nullable
    Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException;
}
