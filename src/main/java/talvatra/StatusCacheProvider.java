/*
 * Gives a status cache connection for a dialog owner, possibly null, and scans a root for the
 * given scopes and versioned map.
 */
package talvatra;

import java.io.File;
import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface StatusCacheProvider {
    @Nullable
    StatusCacheConnection getConnection(@NotNull DialogDisplayer owner);

    void scanAll(@NotNull File root, @NotNull Collection scopes, @NotNull Map versioned, @NotNull DialogDisplayer owner);
}
