package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.subversion.javahl.ClientNotifyInformation;
import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Locks working-copy files in the repository with a comment; directories stand for the files in
 * them, and with recursive for all files below them. With force, locks others hold are stolen.
 */
public final class LockOperation implements Command {
    /** The local statuses of items that can be locked: versioned and present. */
    public static final Set LOCKABLE_STATUSES = Sets.of(Sets.UNCHANGED, Sets.MODIFIED, Sets.PROPERTY_MODIFIED, Sets.MERGED, Sets.CONFLICT);

    private final Collection locations;
    @Nullable
    private final String comment;
    private final boolean recursive;
    private final boolean force;

    public LockOperation(@NotNull Collection locations, @Nullable String comment, boolean recursive, boolean force,
                         @Nullable ActionContext context, @Nullable CommandEnvironment root) {
        this.locations = locations;
        this.comment = comment;
        this.recursive = recursive;
        this.force = force;
    }

    @Override
    @Nullable
    public EdtAction execute(ClientContext client, ExecutionContext context, CommandInput input, ProgressScope progress, CancelToken cancel) {
        // A file reached through two locations is locked once. The set keeps first-seen order for
        // the report.
        Set paths = new LinkedHashSet();
        for (Iterator it = locations.iterator(); it.hasNext(); ) {
            collectFiles(((RepositoryLocation) it.next()).getFile(), recursive, paths);
        }
        // Nothing to lock, as with only empty directories, so the repository is not called.
        if (paths.isEmpty()) {
            return null;
        }
        // The repository refuses a lock (such as one another user holds) by a notification, not by an error.
        final List refused = new ArrayList();
        try {
            // A missing comment is sent as an empty string.
            client.createClient(new NotifyBase() {
                @Override
                public void handleNotify(ClientNotifyInformation info) {
                    if (info.getAction() == ClientNotifyInformation.Action.failed_lock) {
                        // The parsed error text is preferred; without one, the path stands for the
                        // refusal.
                        refused.add(info.getErrMsg() != null ? MessageParser.parseMessage(info.getErrMsg()) : info.getPath());
                    }
                }
            }).lockWithComment(paths, comment != null ? comment : "", force);
        } catch (SubversionException e) {
            throw new ConflictException(e);
        }
        if (!refused.isEmpty()) {
            // Only the first refusal is shown, and no Locked lines are reported, though other
            // files may have been locked.
            throw new ConflictException((String) refused.get(0));
        }
        for (Iterator it = paths.iterator(); it.hasNext(); ) {
            // Every collected path is reported, since only refusals are heard one by one.
            context.report("Locked " + it.next());
        }
        return null;
    }

    /** Adds the file, or the files of the directory (all below it when deep); admin areas are left out. */
    private static void collectFiles(File file, boolean deep, Set paths) {
        // Anything that is not a directory is added as a file, including a path that does not
        // exist.
        if (!file.isDirectory()) {
            paths.add(file.getAbsolutePath());
            return;
        }
        File[] children = file.listFiles();
        // listFiles gives null for an unreadable directory or an I/O error; such a directory is
        // skipped without notice.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Subdirectories are entered only when deep, and the admin directory never.
                if (deep && !AdminDirs.ADMIN_DIR_NAME.equals(child.getName())) {
                    collectFiles(child, true, paths);
                }
            } else {
                paths.add(child.getAbsolutePath());
            }
        }
    }
}
