package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Builds the text of an object for logs and debugging as "[name=value, name=value]". */
public final class ToStringBuilder {

    /**
     * The opening bracket is written here; toString adds the closing one, so the builder can keep
     * appending after toString.
     */
    private final StringBuilder text = new StringBuilder("[");
    private boolean first = true;

    @NotNull
    public ToStringBuilder append(@NotNull String name, @Nullable Object value) {
        if (!first) {
            text.append(", ");
        }
        // Every pair after the first gets a comma and space before it; a null value prints as
        // "null".
        first = false;
        text.append(name).append('=').append(value);
        return this;
    }

    @Override
    public String toString() {
        return text + "]";
    }
}
