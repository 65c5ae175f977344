package talvatra;

import org.jetbrains.annotations.NotNull;

/** A fixed value of a closed set, named by its id; values are compared by identity. */
public abstract class BaseEnum {
    @NotNull
    private final String name;

    /**
     * equals is not overridden, so two values built with the same name are still different values.
     */
    protected BaseEnum(@NotNull String name) {
        this.name = name;
    }

    /** The id this value is known and stored by. */
    @NotNull
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
