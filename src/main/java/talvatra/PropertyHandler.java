package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A file table column derived from a file's properties: it stores what it needs from the local
 * properties and the remote status into the row's values, and reads them back to show and sort.
 */
public interface PropertyHandler {

    /**
     * The category the column is listed under. It is never null. Both apply methods tell through
     * their boolean whether they stored anything.
     */
    @NotNull
    PropertyCategory getCategory();

    /** Stores what the column takes from the remote status; false when it takes nothing. */
    boolean applyRemote(PropertySink sink, RemoteStatus2 status);

    /** Stores what the column takes from the local property; false when the property is not its own. */
    boolean applyLocal(PropertySink sink, PropertyValue value);
}
