package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The environment of a working copy of its own, outside any project: files are placed relative to its root. */
public final class DefaultEnvironment implements CommandEnvironment {

    private final CommandEnvironment environment;

    private DefaultEnvironment(@NotNull CommandEnvironment environment) {
        this.environment = environment;
    }

    /** The environment of the working copy at the root, shown under the label ("" for none). */
    @NotNull
    public static DefaultEnvironment create(@NotNull File root, @NotNull String label) {
        // An empty label gives a root without a label (null).
        return new DefaultEnvironment(EnvironmentLookup.forRoot(new RepositoryRoot(root, label.isEmpty() ? null : label)));
    }

    @Override
    @NotNull
    public WorkingPath createTarget(File file, NodeKindType nodeKindType) {
        // Both lookups pass on unchanged to the environment found for that root.
        return environment.createTarget(file, nodeKindType);
    }

    @Override
    @Nullable
    public WorkingPath findTarget(File file, NodeKindType nodeKindType) {
        return environment.findTarget(file, nodeKindType);
    }
}
