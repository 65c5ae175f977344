package talvatra;

import org.jetbrains.annotations.NotNull;

/** A choice or label that is nothing but its text, such as an option of a radio group. */
public final class LabelItem implements Named2 {

    private final String name;

    public LabelItem(@NotNull String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Widgets that display toString show the plain name.
     */
    @Override
    public String toString() {
        return name;
    }
}
