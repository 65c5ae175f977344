package talvatra;

import org.jetbrains.annotations.NotNull;

/** A choice shown to the user by a fixed name. */
public class SimpleLabel implements Named2 {
    private final String name;

    public SimpleLabel(@NotNull String name) {
        this.name = name;
    }

    @NotNull
    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // The text is the name itself, so lists showing the object display it.
        return name;
    }
}
