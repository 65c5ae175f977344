package talvatra;

import org.jetbrains.annotations.NotNull;

/** Builds a registry by registering each stored type under its name with its factory. */
public class RegistryBuilder extends Registry {
    public void register(@NotNull String name, @NotNull Class type, @NotNull SimpleFactory factory) {
        put(name, type, factory);
    }

    /**
     * Same as register; both end in put, with its duplicate checks.
     */
    public void add(@NotNull String name, @NotNull Class type, @NotNull SimpleFactory factory) {
        register(name, type, factory);
    }
}
