package talvatra;

import org.jetbrains.annotations.NotNull;

/** A fixed name, as an option or owner that has nothing but its name. */
public final class NamedValue implements Named2 {

    /**
     * equals is not overridden, so two values with the same name are not equal.
     */
    private final String name;

    public NamedValue(@NotNull String name) {
        this.name = name;
    }

    @NotNull
    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // toString gives the name, so the value prints as its name.
        return name;
    }
}
