package talvatra;

import org.jetbrains.annotations.NotNull;

/** Makes the resolved form of stored settings: an independent copy, rebuilt through their stored form, that callers may change freely. */
public final class ConfigResolver {
    private ConfigResolver() {
    }

    /** A copy of the settings, written and read back with the registry's types. */
    @NotNull
    public static Object resolve(@NotNull Persistable settings, @NotNull Registry registry) {
        try {
            // Writing the settings and reading them back gives a copy built anew from the stored
            // form.
            return Serializer.read(Serializer.serialize(settings, null, registry), registry, SerializerOptions.defaults());
        } catch (PersistenceException e) {
            // A PersistenceException is passed on unchecked.
            throw ExceptionUtil.propagate(e);
        }
    }
}
