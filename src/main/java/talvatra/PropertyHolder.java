package talvatra;

import org.jetbrains.annotations.Nullable;

/** Something that carries Subversion properties, such as the revision properties of a log entry. */
public interface PropertyHolder {
    /** The properties, or null when they were not fetched. */
    @Nullable
    PropertySet getProperties();
}
