package talvatra;

import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.subversion.javahl.ISVNRemote;
import org.apache.subversion.javahl.types.Mergeinfo;

/** Reads the merge info of paths at a revision; gives a map from path string to merge info, or null. */
final class MergeInfoAction implements RemoteAction {
    private final List paths;
    private final long revision;
    private final Mergeinfo.Inheritance inheritance;
    private final boolean includeDescendants;

    MergeInfoAction(JavahlRepository repository, List paths, long revision, Mergeinfo.Inheritance inheritance, boolean includeDescendants) {
        this.paths = paths;
        this.revision = revision;
        this.inheritance = inheritance;
        this.includeDescendants = includeDescendants;
    }

    @Override
    @SneakyThrows
    public Map execute(ISVNRemote remote) {
        // The checked exceptions of the call pass up unchecked through SneakyThrows. The map may
        // be null, so callers check it before use.
        return remote.getMergeinfo(paths, revision, inheritance, includeDescendants);
    }
}
