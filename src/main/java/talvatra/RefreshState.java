package talvatra;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the transactions window shows after a refresh has been filtered: the filter text, the log
 * entries by group with the paths they changed, and how the seen-state flag of the table changes.
 */
public final class RefreshState {

    @Nullable
    private final String filterText;
    /**
     * Keyed like changedPaths: each group maps to its list of log entries.
     */
    private final Map groups;
    private final Map changedPaths;
    /**
     * RefreshFilter sets this when the filtered entries differ from those the filter state held.
     */
    private final boolean updateOptions;
    /**
     * RefreshFilter sets this when nothing was found.
     */
    private final boolean clearFlag;
    /**
     * RefreshFilter sets this only when new entries were found, marking them unseen.
     */
    private final boolean flag;

    /**
     * @param updateOptions whether the session's options take the filtered log entries
     * @param clearFlag     whether the table's flag is cleared before it is set to flag
     */
    public RefreshState(@Nullable String filterText, @NotNull Map groups, @NotNull Map changedPaths,
                        boolean updateOptions, boolean clearFlag, boolean flag) {
        // RefreshFilter passes null, having no text filter.
        this.filterText = filterText;
        this.groups = groups;
        this.changedPaths = changedPaths;
        this.updateOptions = updateOptions;
        this.clearFlag = clearFlag;
        this.flag = flag;
    }

    @Nullable
    public String getFilterText() {
        return filterText;
    }

    /** The log entries that pass the filter, by their group. */
    @NotNull
    public Map getGroups() {
        return groups;
    }

    /** The changed paths of the entries that pass the filter. */
    @NotNull
    public Map getChangedPaths() {
        return changedPaths;
    }

    public boolean isUpdateOptions() {
        return updateOptions;
    }

    public boolean isClearFlag() {
        return clearFlag;
    }

    public boolean getFlag() {
        return flag;
    }
}
