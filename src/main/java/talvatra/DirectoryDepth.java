package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The depth of a commit as the commit settings store it; the depths of {@link ChangeKind4} under
 * the name the settings use.
 */
public interface DirectoryDepth {
    /** A commit reaches everything below its targets unless told otherwise, as Subversion's does. */
    ChangeKind4 DEFAULT = ChangeKind4.INFINITY;
    /** The depths a stored setting is read back as; any other stored name keeps the current depth. */
    List FALLBACK = Collections.unmodifiableList(Arrays.asList(
            ChangeKind4.EMPTY, ChangeKind4.FILES, ChangeKind4.IMMEDIATES, ChangeKind4.INFINITY));
}
