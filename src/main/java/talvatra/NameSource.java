package talvatra;

import org.jetbrains.annotations.NotNull;

/** Gives the name for an item that has none of its own. */
public interface NameSource {

    /**
     * Never null, so callers can use the result without a check.
     */
    @NotNull
    String getDefaultName();
}
