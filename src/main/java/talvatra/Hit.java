package talvatra;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/** An immutable pair of values found together, read under the name of the role a caller gives it. */
public final class Hit {
    @Nullable
    private final Object first;
    @Nullable
    private final Object second;

    public Hit(@Nullable Object first, @Nullable Object second) {
        this.first = first;
        this.second = second;
    }

    @Nullable
    public Object getFirst() {
        return first;
    }

    @Nullable
    public Object getSecond() {
        return second;
    }

    /**
     * The role getters only rename the two values: left, key, url, root, root path, item, pair,
     * entries and origin read the first; right, value, values, flag, paths, arrow and aborted read
     * the second.
     */
    @Nullable
    public Object getLeft() {
        return first;
    }

    @Nullable
    public Object getRight() {
        return second;
    }

    @Nullable
    public Object getKey() {
        return first;
    }

    @Nullable
    public Object getValue() {
        return second;
    }

    @Nullable
    public Object getUrl() {
        return first;
    }

    @Nullable
    public Object getValues() {
        return second;
    }

    @Nullable
    public Object getFlag() {
        return second;
    }

    /** The root a set of paths was gathered for. */
    @Nullable
    public Object getRoot() {
        return first;
    }

    @Nullable
    public Object getRootPath() {
        return first;
    }

    /** The paths gathered below the root. */
    @Nullable
    public Object getPaths() {
        return second;
    }

    /** The item found under the pointer. */
    @Nullable
    public Object getItem() {
        return first;
    }

    /** The arrow pair a graph hit test found, with its direction as the second value. */
    @Nullable
    public Object getPair() {
        return first;
    }

    @Nullable
    public Object getArrow() {
        return second;
    }

    /** The annotated entries, as a list in the first value. */
    public List getEntries() {
        // Throws ClassCastException when the first value is not a List; a null value gives null.
        return (List) first;
    }

    /** The origin a revision graph analysis found, null when none was found. */
    @Nullable
    public LockInfo getOrigin() {
        // A null first value gives null, meaning no origin; any other type throws
        // ClassCastException.
        return (LockInfo) first;
    }

    /** True when the origin analysis stopped before it was complete. */
    public boolean isAborted() {
        // Throws NullPointerException when the second value is null.
        return ((Boolean) second).booleanValue();
    }
}
