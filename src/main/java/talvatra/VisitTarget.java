package talvatra;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/** One log entry as a log walk visits it: revision, author, date, message and changed paths. */
public interface VisitTarget {
    /** The revision; -1 without a date closes the children of the entry opened before. */
    long getRevision();

    /**
     * Null on the closing entry, whose revision is -1.
     */
    @Nullable
    Date getDate();

    /** Whether merged revisions follow as children of this entry. */
    boolean hasChildren();

    @Nullable
    String getAuthor();

    @Nullable
    String getMessage();

    /** The changed paths of the entry, or null when they were not asked for. */
    @Nullable
    List getChangedPaths();

    /** The path the entry's root was copied from; none unless the walk tracks copies. */
    @Nullable
    default String getCopyFromPath() {
        // Defaults to none; only a walk that tracks copies has a path to give.
        return null;
    }

    /** The entry located at the walked path; none when the walk found none. */
    @Nullable
    default LocatedEntry getEntry() {
        return null;
    }
}
