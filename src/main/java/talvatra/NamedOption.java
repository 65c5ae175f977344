package talvatra;

import org.jetbrains.annotations.NotNull;

/** One of a fixed set of options, known by its name; the name is also what settings store it as. */
public abstract class NamedOption {
    private final String name;

    protected NamedOption(@NotNull String name) {
        this.name = name;
    }

    @NotNull
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // toString gives the stored name, so the option prints as it is saved in settings.
        return name;
    }
}
