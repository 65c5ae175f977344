package talvatra;

import org.jetbrains.annotations.NotNull;

/** A row of the file table as property columns see it: the values derived for it, by name. */
public interface PropertyStatus {

    /**
     * Never null, so callers can read and put values without a check.
     */
    @NotNull
    MutablePropertyMap getProperties();
}
