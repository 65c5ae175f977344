package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The repository locations the user has worked with, most recent first, offered when a repository is to be opened. */
public interface LocationStore {

    /** The known repository URLs (SvnUrl), most recent first. */
    @NotNull
    List getLocations();

    /** Remembers the URL as the most recently used location. */
    void addLocation(@NotNull SvnUrl url);
}
