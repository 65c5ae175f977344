package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/** A branch or tag of a project layout, by its name. */
public final class LayoutTarget {
    @NotNull
    private final String name;
    private final boolean branch;

    public LayoutTarget(@NotNull String name, boolean branch) {
        this.name = name;
        this.branch = branch;
    }

    @NotNull
    public String getName() {
        return name;
    }

    /** True for a branch, false for a tag. */
    public boolean isBranch() {
        return branch;
    }

    @Override
    public boolean equals(Object other) {
        // A branch and a tag of the same name are different targets; hashCode uses the same two
        // fields.
        return other instanceof LayoutTarget && ((LayoutTarget) other).branch == branch && ((LayoutTarget) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, branch);
    }

    @Override
    public String toString() {
        // Gives, for example, "branch stable" or "tag release".
        return (branch ? "branch " : "tag ") + name;
    }
}
