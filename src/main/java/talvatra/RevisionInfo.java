/*
 * Adds an optional date, an optional message and a required author to the base revision data.
 */
package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RevisionInfo extends RevisionBase {
    @Nullable
    public Date getDate2();

    @Nullable
    public String getMessage2();

    @NotNull
    public String getAuthor2();
}
