/*
 * Read access to one log entry. Message, author and date are declared non-null, while the revision
 * may be null.
 */
package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LogEntryInfo {
    @NotNull
    String getMessage();

    @Nullable
    Integer getRevision();

    @NotNull
    String getAuthor();

    @NotNull
    Date getDate();

    boolean isPartial();
}
