package talvatra;

import org.jetbrains.annotations.NotNull;

public interface WindowFactoryApi {
    /**
     * Returns an unbound binder for a new titled window.
     */
    DialogBinderApi createTitled(@NotNull String title);

    /** The application's list of open frames the new windows join. */
    OptionSet2 getOptionSet();
}
