package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The types a settings file may hold, each under a name with the factory that makes a blank object of it. */
public class Registry {
    /**
     * Two maps keep names and types one-to-one in both directions.
     */
    private final Map namesByClass = new HashMap();
    private final Map factoriesByName = new HashMap();

    protected Registry() {
    }

    /** Registers a type; a name or type can be registered only once. */
    protected void put(@NotNull String name, @NotNull Class type, @NotNull SimpleFactory factory) {
        // Both checks run before either put, so a rejected call leaves both maps unchanged.
        if (factoriesByName.containsKey(name)) {
            throw new IllegalArgumentException("Name already registered: " + name);
        }
        if (namesByClass.containsKey(type)) {
            throw new IllegalArgumentException("Type already registered: " + type.getName());
        }
        factoriesByName.put(name, factory);
        namesByClass.put(type, name);
    }

    /** The name the type is stored under, or null when it is not registered. */
    @Nullable
    public String getName(@NotNull Class type) {
        return (String) namesByClass.get(type);
    }

    /** A new blank object of the type registered under name, or null when none is. */
    @Nullable
    public Object create(@NotNull String name) {
        SimpleFactory factory = (SimpleFactory) factoriesByName.get(name);
        // An unknown name yields null rather than an exception.
        return factory == null ? null : factory.create();
    }
}
