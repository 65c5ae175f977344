package talvatra;

import org.jetbrains.annotations.NotNull;

/** The program's shared resources, one instance for the whole program. */
public final class AppResources {
    /**
     * Made eagerly when the class loads; getInstance always returns this one instance.
     */
    private static final AppResources INSTANCE = new AppResources();

    private AppResources() {
    }

    @NotNull
    public static AppResources getInstance() {
        return INSTANCE;
    }
}
