package talvatra;

import org.jetbrains.annotations.NotNull;

/** A file table column that belongs to a group of the column chooser and derives its values from a file's properties and remote status. */
public interface CategorizedColumn {

    /**
     * Never null; the chooser lists the column in this group.
     */
    @NotNull
    ColumnCategory getCategory();

    /** Stores what the column takes from the local property; false when the property is not its own. */
    boolean applyProperty(MutablePropertyMap properties, PropertyValue value);

    /** Stores what the column takes from the remote status; false when it takes nothing. */
    boolean applyRemoteStatus(MutablePropertyMap properties, RemoteStatus2 status);
}
