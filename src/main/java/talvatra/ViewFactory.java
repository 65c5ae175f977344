package talvatra;

import org.jetbrains.annotations.NotNull;

/** Creates a dialog or view, shown as a command, for a dialog owner once the owner asks for it. An implementation overrides create or provide; each passes on to the other by default. */
public interface ViewFactory {

    /**
     * Each default calls the other, so an implementation that overrides neither recurses until the
     * stack overflows.
     */
    @NotNull
    default Command2 create(@NotNull DialogDisplayer owner) {
        return provide(owner);
    }

    @NotNull
    default Command2 provide(@NotNull DialogDisplayer owner) {
        return create(owner);
    }
}
