/*
 * Bundles the reader factory, status provider, compare context and diff preferences needed for
 * move handling, each declared non-null.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface MoveContext {
    @NotNull
    TextReaderFactory getTextReaderFactory();

    @NotNull
    StatusProvider getStatusProvider();

    @NotNull
    CompareContext getSvnContext();

    @NotNull
    DiffPreferences getPreferences();
}
