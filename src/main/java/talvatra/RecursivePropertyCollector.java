package talvatra;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.apache.subversion.javahl.callback.InheritedProplistCallback;
import org.apache.subversion.javahl.callback.ProplistCallback;
import org.jetbrains.annotations.NotNull;

/**
 * Collects the properties of the reported paths and, when the call also reports them, the
 * properties those paths inherit from their parents; a path's own properties win over inherited
 * ones of the same path.
 */
final class RecursivePropertyCollector implements ProplistCallback, InheritedProplistCallback {
    private final TalvaTraClient owner;
    private final Map byPath;

    RecursivePropertyCollector(@NotNull TalvaTraClient owner, @NotNull Map byPath) {
        this.owner = owner;
        this.byPath = byPath;
    }

    @Override
    public void singlePath(String path, Map<String, byte[]> properties) {
        // Replaces whatever the path held before, inherited properties included.
        byPath.put(path, properties);
    }

    @Override
    public void singlePath(String path, Map<String, byte[]> properties, Collection<InheritedItem> inherited) {
        // Own properties go in first, so the check below never lets an inherited entry for the
        // same path replace them.
        byPath.put(path, properties);
        if (inherited == null) {
            return;
        }
        for (Iterator it = inherited.iterator(); it.hasNext(); ) {
            InheritedItem item = (InheritedItem) it.next();
            // The first report of an inherited path is kept; later reports of it are ignored.
            if (!byPath.containsKey(item.path_or_url)) {
                byPath.put(item.path_or_url, item.properties);
            }
        }
    }
}
