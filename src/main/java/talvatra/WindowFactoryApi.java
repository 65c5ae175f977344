package talvatra;

import org.jetbrains.annotations.NotNull;

public interface WindowFactoryApi {
    /**
     * Returns an unbound binder for a new titled window.
     */
    DialogBinderApi createTitled(@NotNull String title);
}
