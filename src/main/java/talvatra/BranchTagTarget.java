package talvatra;

import org.jetbrains.annotations.NotNull;

/** The branches and tags location a branch view works on: its root path, and how its branches are sorted. */
public interface BranchTagTarget {
    /** The chosen sort order of branches; by name until changed. */
    final class SortState {
        /**
         * Starts as by name; this state holds the order until setOrder changes it.
         */
        private BranchSortOrder order = BranchSortOrder.byName;

        @NotNull
        public BranchSortOrder getOrder() {
            return order;
        }

        public void setOrder(@NotNull BranchSortOrder order) {
            this.order = order;
        }
    }

    /** The repository path under which the branches and tags lie. */
    @NotNull
    RepoPath getRootPath();

    /**
     * Callers change the order through the returned state, which BranchTree reads each time it
     * sorts.
     */
    @NotNull
    SortState getSortState();
}
