package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.StatusCallback;
import org.apache.subversion.javahl.types.NodeKind;
import org.apache.subversion.javahl.types.Status;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Receives the statuses of a Subversion status run, by path or sorted into directories. */
public final class StatusCollector implements StatusCallback {
    /**
     * Exactly one of statuses and tree is non-null, chosen by the constructor.
     */
    @Nullable
    private final Map statuses;
    @Nullable
    private final StatusCallback tree;

    /** Puts each status into the map under its path; the client is the one the status runs on. */
    public StatusCollector(@NotNull TalvaTraClient client, @NotNull Map statuses) {
        // The client is not kept.
        this.statuses = statuses;
        this.tree = null;
    }

    /** Lists each entry under its parent directory and records the empty directories. */
    public StatusCollector(@NotNull Map filesByParent, @NotNull Set emptyDirectories) {
        this.statuses = null;
        this.tree = new StatusCollector2(filesByParent, emptyDirectories);
    }

    @Override
    public void doStatus(String path, Status status) {
        if (tree != null) {
            tree.doStatus(path, status);
        }
        else {
            // Keyed by status.getPath(), not by the path argument. A later status for the same
            // path replaces the earlier one.
            statuses.put(status.getPath(), status);
        }
    }

    /**
     * The statuses of a working-copy folder and of the entries within the reach of depth (CHILDREN
     * and IMMEDIATES the direct children, FILES the files among them, EMPTY none, anything else
     * all), keyed by absolute file. all includes unmodified entries.
     */
    @NotNull
    public static Map collect(@NotNull RepositoryLocation folder, @NotNull ChangeKind4 depth, boolean all,
                              @NotNull ClientContext client, @Nullable AuthCredentials2 credentials) throws SubversionException {
        // A requested cancellation stops the run before any status is read.
        CancelSupport.cancelIfRequested(credentials, true);
        final File root = folder.getFile().getAbsoluteFile();
        final Map result = new LinkedHashMap();
        // The run always covers the whole tree, and isWithin trims it to depth afterwards, so a
        // shallow depth does not make the run cheaper.
        client.getClient().status(root, RecursionMode.INFINITY, false, all, true, true, null, new StatusCallback() {
            @Override
            public void doStatus(String path, Status status) {
                File file = new File(status.getPath()).getAbsoluteFile();
                // Both root and file are absolute, so the File equality in isWithin compares like
                // with like.
                if (isWithin(root, file, status, depth)) {
                    result.put(file, status);
                }
            }
        });
        return result;
    }

    /** The entries that are not excluded, in their order. */
    @NotNull
    public static List filter(@NotNull Collection entries, @NotNull Set exclusions) {
        List result = new ArrayList();
        for (Object entry : entries) {
            // The Set's own equals and hashCode decide what is excluded.
            if (!exclusions.contains(entry)) {
                result.add(entry);
            }
        }
        return result;
    }

    /** The excluded paths as a list. */
    @NotNull
    public static List paths(@NotNull Set exclusions) {
        // The list follows the Set's iteration order.
        return new ArrayList(exclusions);
    }

    private static boolean isWithin(File root, File file, Status status, ChangeKind4 depth) {
        // The folder itself is always included, even for EMPTY and SINGLE.
        if (file.equals(root)) {
            return true;
        }
        boolean child = root.equals(file.getParentFile());
        switch (depth) {
            case EMPTY:
            case SINGLE:
                return false;
            case FILES:
                // FILES keeps direct children that are not directories by node kind, so
                // unversioned or missing items also count as files.
                return child && status.getNodeKind() != NodeKind.dir;
            case IMMEDIATES:
            case CHILDREN:
                return child;
            default:
                return true;
        }
    }
}
