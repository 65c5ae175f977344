package talvatra;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** The branches a branch-filtered view shows; two filters of the same branches are equal. */
public final class BranchFilter {
    private final Set branches;

    private BranchFilter(@NotNull Set branches) {
        // A read-only view, so callers of getBranches cannot change the filter or its hash.
        this.branches = Collections.unmodifiableSet(branches);
    }

    /**
     * The filter of one branch.
     */
    @NotNull
    public static BranchFilter of(@NotNull UF branch) {
        // LinkedHashSet keeps the order that toString lists the branches in.
        Set branches = new LinkedHashSet();
        branches.add(branch);
        return new BranchFilter(branches);
    }

    /**
     * The branches, each a {@link UF}.
     */
    @NotNull
    public Set getBranches() {
        return branches;
    }

    @Override
    public boolean equals(Object o) {
        // Set equality ignores order, so the same branches in any order are equal.
        return o instanceof BranchFilter && branches.equals(((BranchFilter) o).branches);
    }

    @Override
    public int hashCode() {
        return branches.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Object branch : branches) {
            // Labels are joined with ", "; an empty set gives an empty string.
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(((UF) branch).getLabel());
        }
        return text.toString();
    }
}
