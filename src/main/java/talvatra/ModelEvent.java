package talvatra;

import org.jetbrains.annotations.NotNull;

/** The notice an observed model sends its observers when it has changed: the model itself. */
public final class ModelEvent {

    @NotNull
    private final Object model;

    /**
     * Carries only the model; observers re-read its state to learn what changed.
     */
    public ModelEvent(@NotNull Object model) {
        this.model = model;
    }

    @NotNull
    public Object getModel() {
        return model;
    }
}
