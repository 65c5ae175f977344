package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/** Where the status of a project's working-copy locations is read from: it reads the status of given locations again. */
public interface StatusSource {

    /** Reads the status of the locations (RepositoryLocation) again. */
    void update(@NotNull Collection locations);
}
