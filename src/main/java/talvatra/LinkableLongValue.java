/*
 * Contract for a field that holds a revision number and an SvnRevision separately, each readable
 * and settable, with change listeners.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LinkableLongValue {
    @Nullable
    Long getNumber() throws ValidationException;

    @Nullable
    SvnRevision getValue();

    void setNumber(@Nullable Long number);

    void setValue(@Nullable SvnRevision revision);

    void addListener(@NotNull ValueListener listener);
}
