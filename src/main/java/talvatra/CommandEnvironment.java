/*
 * Builds or looks up the WorkingPath for a file and node kind; the lookup may return null.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CommandEnvironment {
    @NotNull
    WorkingPath createTarget(File file, NodeKindType nodeKindType);

    @Nullable
    WorkingPath findTarget(File file, NodeKindType nodeKindType);
}
