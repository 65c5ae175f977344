package talvatra;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/** What kind of item a working-copy path is. */
public enum ItemType {
    /**
     * ALL and DIRECTORY_TYPES are read-only, so callers can share them; a new kind joins ALL on
     * its own.
     */
    FILE,
    DIRECTORY;

    /** Every kind. */
    public static final Set ALL = Collections.unmodifiableSet(EnumSet.allOf(ItemType.class));
    /** Directories only. */
    public static final Set DIRECTORY_TYPES = Collections.unmodifiableSet(EnumSet.of(DIRECTORY));
}
