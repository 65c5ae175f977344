package talvatra;

import org.jetbrains.annotations.Nullable;

/** The compiled filter text of a table filter, which a row's text must match for the row to show. */
public interface FilterPattern {

    /**
     * Takes a null text; how it matches is up to each implementation.
     */
    boolean matches(@Nullable String text);
}
