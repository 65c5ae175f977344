package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A single text value of the settings, shown and edited in a ValueField. */
public interface Value {

    /** The value as the settings hold it now, or null when it is not set. */
    @Nullable
    String getText(@NotNull Settings settings);

    /** Checks the edited text and takes it as the new value; throws with the message to show when it cannot be used. */
    void setText(@Nullable String text) throws ConfigException;
}
