/*
 * execute finds the kind of the start path at HEAD and passes it to collect, which adds each
 * item's properties to one insertion-ordered map and descends through directories. Below the first
 * level the depth drops to EMPTY unless it is INFINITY or ALL.
 */
package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.subversion.javahl.ISVNRemote;
import org.apache.subversion.javahl.types.DirEntry;
import org.apache.subversion.javahl.types.NodeKind;
import org.jetbrains.annotations.NotNull;

/**
 * Reads the versioned properties at HEAD of a path and, as deep as asked, of the items below it;
 * gives a map from each item's path to its map of property names to values.
 */
final class PropertiesAction implements RemoteAction {
    private final RepoPath path;
    private final ChangeKind4 depth;

    PropertiesAction(JavahlRepository repository, @NotNull RepoPath path, @NotNull ChangeKind4 depth) {
        this.path = path;
        this.depth = depth;
    }

    @Override
    @SneakyThrows
    public Map execute(ISVNRemote remote) {
        Map result = new LinkedHashMap();
        collect(remote, path, remote.checkPath(path.toPathString(), -1), depth, result);
        return result;
    }

    @SneakyThrows
    private static void collect(ISVNRemote remote, RepoPath item, NodeKind kind, ChangeKind4 depth, Map result) {
        Map properties = new HashMap();
        // Any kind other than dir takes the file branch; the null stream means only the properties
        // are fetched.
        if (kind != NodeKind.dir) {
            remote.getFile(-1, item.toPathString(), null, properties);
            result.put(item, properties);
            return;
        }
        Map entries = new HashMap();
        remote.getDirectory(-1, item.toPathString(), DirEntry.Fields.nodeKind, entries, properties);
        result.put(item, properties);
        // EMPTY and UNKNOWN keep just the directory's own properties.
        if (depth == ChangeKind4.EMPTY || depth == ChangeKind4.UNKNOWN) {
            return;
        }
        boolean recursive = depth == ChangeKind4.INFINITY || depth == ChangeKind4.ALL;
        for (Iterator it = entries.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            NodeKind childKind = ((DirEntry) entry.getValue()).getNodeKind();
            // FILES skips every child that is not a file; other non-recursive depths keep all
            // children.
            if (depth == ChangeKind4.FILES && childKind != NodeKind.file) {
                continue;
            }
            RepoPath child = RepoPath.join(item, (String) entry.getKey());
            // Example: FILES on /a with file f and directory d gives entries for /a and /a/f only.
            collect(remote, child, childKind, recursive ? depth : ChangeKind4.EMPTY, result);
        }
    }
}
