package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The directories that the status cache leaves alone: excluded directories and everything below them. */
public final class ExcludeFilter {
    private final List excluded = new ArrayList();

    /** @param excluded the excluded directories */
    public ExcludeFilter(@NotNull Collection excluded) {
        for (Iterator i = excluded.iterator(); i.hasNext(); ) {
            // Stored absolute so they match the absolute paths they are compared against.
            this.excluded.add(((File) i.next()).getAbsoluteFile());
        }
    }

    /** Whether the directory is neither excluded nor below an excluded directory. */
    public boolean accepts(@NotNull File directory) {
        // Walks up to the file-system root, so an excluded ancestor rejects the directory too.
        for (File dir = directory.getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            if (excluded.contains(dir)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Visits the root and, when recursive, every accepted directory below it, depth first.
     *
     * @return the subdirectories that were descended into, in visiting order
     */
    @NotNull
    public List scan(@NotNull File root, boolean recursive, @NotNull RefreshVisitor visitor) {
        List descended = new ArrayList();
        // A rejected root yields an empty list and the visitor is never called.
        if (accepts(root)) {
            scan(root, recursive, visitor, descended);
        }
        return descended;
    }

    private void scan(File directory, boolean recursive, RefreshVisitor visitor, List descended) {
        File[] children = visitor.visit(directory);
        // A null from the visitor leaves nothing to descend into.
        if (!recursive || children == null) {
            return;
        }
        for (int i = 0; i < children.length; i++) {
            File child = children[i];
            // Only the child itself is checked, since its ancestors were accepted on the way down.
            if (child.isDirectory() && !excluded.contains(child.getAbsoluteFile())) {
                // Added before its own subdirectories: for root/a, root/a/b and root/c the order
                // is a, b, c.
                descended.add(child);
                scan(child, true, visitor, descended);
            }
        }
    }
}
