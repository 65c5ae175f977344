/*
 * Describes the current log selection that commands query: filtered entry lists, per-entry info,
 * the optional working-copy target of an entry, and the shared log context.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CommandSelection extends WorkingCopyHolder {
    @NotNull
    List listEntries(boolean fileOnly);
    @NotNull
    List listEntriesFiltered(boolean fileOnly, boolean directoriesOnly, boolean includeDeleted);
    @NotNull
    List getEntries();
    @NotNull
    NodeEntry getEntryInfo(@NotNull RevisionItem entry);
    /**
     * Nullable; the commands here treat null as meaning the entry has no local target.
     */
    @Nullable
    MergeSource getEntryTarget(@NotNull RevisionItem entry);
    @NotNull
    Command resolveTarget(@NotNull Command command);
    @NotNull
    LogContext getContext();
    boolean isEmpty();
}
