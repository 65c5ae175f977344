package talvatra;

import org.jetbrains.annotations.NotNull;

/** What the message server tells about itself at the start of its answer: its name and version. */
public final class ServerInfo implements OperationStart {
    @NotNull
    private final String name;
    @NotNull
    private final String version;

    public ServerInfo(@NotNull String name, @NotNull String version) {
        this.name = name;
        this.version = version;
    }

    /** The name, followed by the version when the server gave one. */
    @Override
    public String toString() {
        // With an empty version only the name is shown, without a trailing space.
        return version.isEmpty() ? name : name + " " + version;
    }
}
