package talvatra;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/** Sets of node kinds that commands accept. */
public final class KindSets {

    /** Every kind of node that has a history in the repository, which an added node has not yet. */
    public static final Set KINDS = Collections.unmodifiableSet(EnumSet.complementOf(EnumSet.of(NodeKind.ADDED)));

    /**
     * Not instantiated. KINDS is unmodifiable, so a caller that needs to change it must copy it.
     */
    private KindSets() {
    }
}
