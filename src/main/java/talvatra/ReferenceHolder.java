/*
 * Contract for a holder of an optional SvnRevision that is given a Consumer as its context.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public interface ReferenceHolder {
    void setContext(Consumer consumer);

    @Nullable
    SvnRevision getValue();

    void setValue(@Nullable SvnRevision revision);
}
