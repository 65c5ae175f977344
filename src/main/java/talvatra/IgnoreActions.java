package talvatra;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Adds unversioned files to the ignore lists of their directories, as jobs of the given queue. */
public final class IgnoreActions {
    final JobQueue context;

    public IgnoreActions(@NotNull JobQueue context) {
        this.context = context;
    }

    /** The title of the ignore jobs. */
    @NotNull
    public static String getTitle() {
        return IgnoreMessages.getIgnoreTitle();
    }

    /**
     * The name the ignore dialog proposes: the name the paths share, such as the name of the single
     * path; null when they have different names, which starts the dialog in pattern mode.
     */
    @Nullable
    public static String getInitialName(@NotNull List paths) {
        String name = null;
        for (Iterator it = paths.iterator(); it.hasNext(); ) {
            Object path = it.next();
            // Each path is either a RepositoryLocation or a File; anything else throws
            // ClassCastException.
            String next = path instanceof RepositoryLocation ? ((RepositoryLocation) path).getPath().getName() : ((File) path).getName();
            // An empty list returns null. For example, a/x.o and b/x.o give "x.o", while x.o and
            // y.o give null.
            if (name == null) {
                name = next;
            } else if (!name.equals(next)) {
                // The first differing name ends the scan.
                return null;
            }
        }
        return name;
    }

    /** Ignores each path by its own name. */
    void applyIgnoreList(@NotNull List paths) {
        // Runs as a job of the queue given at construction, under the ignore title.
        ChangeExecutor.execute(context, new IgnoreOperation(paths, null), getTitle());
    }
}
