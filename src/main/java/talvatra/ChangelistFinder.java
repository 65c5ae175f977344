package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Status;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds the changelist the files of a commit belong to, by reading their working-copy status. */
public final class ChangelistFinder {
    private final List files;
    private final ClientContext client;

    public ChangelistFinder(@NotNull List files, @NotNull ClientContext client) {
        // Copied, so later changes to the caller's list do not alter the files checked.
        this.files = new ArrayList(files);
        this.client = client;
    }

    /** The changelist all the files belong to; null when there are none, a file is in none, or they are in different ones. */
    @Nullable
    public Changelist getChangelist() {
        String name = null;
        for (Iterator it = files.iterator(); it.hasNext(); ) {
            File file = (File) it.next();
            Status status;
            try {
                status = client.getClient().getStatus(file);
            } catch (SubversionException e) {
                // A status that cannot be read means no common changelist can be shown.
                return null;
            }
            String changelist = status != null ? status.getChangelist() : null;
            // One file outside every changelist, or in a different one from the files before it,
            // ends the search with null.
            if (changelist == null || (name != null && !name.equals(changelist))) {
                return null;
            }
            name = changelist;
        }
        // An empty file list leaves name null, so there is no changelist.
        return name != null ? new Changelist(name, files) : null;
    }
}
