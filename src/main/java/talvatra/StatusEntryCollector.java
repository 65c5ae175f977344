package talvatra;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.subversion.javahl.callback.ChangelistCallback;
import org.jetbrains.annotations.NotNull;

/** Collects the paths a client call reports per change list: a map from each change-list name to its list of paths. */
final class StatusEntryCollector implements ChangelistCallback {
    private final TalvaTraClient owner;
    private final Map groups;

    StatusEntryCollector(@NotNull TalvaTraClient owner, @NotNull Map groups) {
        this.owner = owner;
        this.groups = groups;
    }

    @Override
    public void doChangelist(String path, String changelist) {
        // Paths that belong to no change list are not collected.
        if (changelist == null) {
            return;
        }
        // The first path of a change list creates its list; later paths are appended in report
        // order, and duplicates are kept.
        List paths = (List) groups.get(changelist);
        if (paths == null) {
            paths = new ArrayList();
            groups.put(changelist, paths);
        }
        paths.add(path);
    }
}
