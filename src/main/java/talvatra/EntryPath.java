package talvatra;

import org.jetbrains.annotations.NotNull;

/** The path of an entry of a change list, by which rows are named and sorted. */
public interface EntryPath {

    /** The last segment of the path. */
    @NotNull
    String getFileName();
}
