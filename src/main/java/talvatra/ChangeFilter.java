package talvatra;

import org.jetbrains.annotations.NotNull;

/** The filter of the repository locations that the URL choosers of a repository offer. */
public interface ChangeFilter {

    /** Whether the location is offered; every location is, unless a filter says otherwise. */
    default boolean accepts(@NotNull SvnUrl url) {
        // Accepting all is the default, so filters override only to exclude.
        return true;
    }
}
