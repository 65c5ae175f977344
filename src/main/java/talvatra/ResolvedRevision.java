package talvatra;

import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;

/** A revision the user chose or a resolver worked out, in the form Subversion calls take. */
public interface ResolvedRevision {

    /**
     * Never null; callers pass it straight to client calls.
     */
    @NotNull
    Revision getRevision();
}
