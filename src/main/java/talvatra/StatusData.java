package talvatra;

import org.jetbrains.annotations.Nullable;

/** What the working copy records of a path beyond its local state, such as the URL it was checked out from. */
public interface StatusData {

    /** The repository URL of the path, or null when the working copy records none. */
    @Nullable
    SvnUrl getUrl();
}
