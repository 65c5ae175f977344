package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/** Receives what an update check found, one call per finding of the update server's answer; all calls come on the UI thread. */
abstract class AbstractCallback {

    /** A new version of the program, which is installed anew rather than updated in place. */
    public abstract void onNewVersionAvailable(@NotNull NewVersion version);

    /** One file of the installation has a newer copy on the server. */
    public abstract void onFileUpdated(@NotNull FileUpdated update);

    /** The latest build of the running version. */
    public abstract void onVersionInfo(@NotNull VersionInfo info);

    /** The server's record of the build it last reported to this installation. */
    public abstract void onProgress(@NotNull Progress progress);

    /** The check went through without a newer version or build. */
    public abstract void onNoUpdateFound();

    /** The server could not be reached or its answer could not be read. */
    public abstract void onCheckFailed(@NotNull String details, @NotNull IOException exception);
}
