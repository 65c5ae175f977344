package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Restricts a project to one of its roots: a file set holding that root alone. Filters of the same root are equal. */
public final class SingleRootFilter extends FileSet {
    @NotNull
    private final File root;

    public SingleRootFilter(@NotNull File root) {
        super(Collections.singletonList(root));
        this.root = root;
    }

    /** Whether the two file sets have a root in common, so that one project covers what the other does. */
    public static boolean matches(@Nullable FileSet one, @Nullable FileSet two) {
        if (one == null || two == null) {
            return false;
        }
        // True at the first path of one that two also lists. An empty one never matches.
        for (Iterator it = one.iterator(); it.hasNext(); ) {
            if (two.getPaths().contains(it.next())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object other) {
        // Only the root counts. A plain FileSet holding the same path is never equal.
        return other instanceof SingleRootFilter && ((SingleRootFilter) other).root.equals(root);
    }

    @Override
    public int hashCode() {
        // The hash comes from the root alone, consistent with equals.
        return root.hashCode();
    }

    @Override
    public String toString() {
        return root.getPath();
    }
}
