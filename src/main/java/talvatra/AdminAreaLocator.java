package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** Finds the admin directory of a working copy root. */
public final class AdminAreaLocator {

    /** The factory of the admin directory of the root. */
    @NotNull
    public ObjectFactory factoryFor(@NotNull File root) {
        return new LocalFileFactory(this, root);
    }

    /** The admin directory of the root. */
    @NotNull
    public File locate(@NotNull File root) {
        // Makes a new factory on each call; whatever it creates is cast to File.
        return (File) factoryFor(root).createObject();
    }
}
