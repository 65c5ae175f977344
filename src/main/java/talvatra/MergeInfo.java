/*
 * Wraps a JavaHL Mergeinfo, which maps paths to revision ranges, and adds helpers to subtract one
 * merge info from another, to test whether a revision falls in a range list, and to build merge
 * info from location segments. Instances come only from the static factories. wrap stores the
 * given Mergeinfo itself, so later changes to it show through this wrapper.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.ISVNRemote;
import org.apache.subversion.javahl.types.Mergeinfo;
import org.apache.subversion.javahl.types.Revision;
import org.apache.subversion.javahl.types.RevisionRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MergeInfo {

    public static MergeInfo empty() { return new MergeInfo(new Mergeinfo()); }

    /**
     * Returns alpha minus beta, path by path: each path of alpha keeps the ranges that beta does
     * not remove, and paths found only in beta are dropped. If either argument is null, alpha is
     * returned unchanged, so a null alpha gives null.
     */
    @Nullable
    public static MergeInfo subtract(final MergeInfo beta, final MergeInfo alpha) {
        if (alpha == null || beta == null) {
            return alpha;
        }
        try {
            final Mergeinfo result = new Mergeinfo();
            for (final String path: alpha.info.getPaths()) {
                List rangesBeta = beta.info.getRevisionRange(path);
                // A path that is missing from beta gets an empty eraser list, so all of alpha's
                // ranges for that path survive.
                if (rangesBeta == null) {
                    rangesBeta = Collections.emptyList();
                }
                result.addRevisions(path, alpha.info.getRevisionRangeList(path).remove(rangesBeta, true));
            }
            return new MergeInfo(result);
        } catch (final ClientException e) {
            // The checked ClientException is rethrown unchecked, so callers do not have to declare
            // it.
            throw new RuntimeException(e);
        }
    }

    public static MergeInfo wrap(final Mergeinfo info) { return new MergeInfo(info); }

    /**
     * Ranges are read with the start exclusive and the end inclusive: for a range 10..20,
     * revisions 11 through 20 match but 10 does not. The casts need numeric revisions, and any
     * other Revision kind throws ClassCastException.
     */
    public static boolean containsRevision(final long revision, final List<RevisionRange> source) {
        for (final RevisionRange range: source) {
            final long from = ((Revision.Number) range.getFromRevision()).getNumber();
            final long beta = ((Revision.Number) range.getToRevision()).getNumber();
            if (revision > from && revision <= beta) {
                return true;
            }
        }
        return false;
    }

    public static MergeInfo fromLocationSegments(final List progress) {
        final Mergeinfo mergeInfo = new Mergeinfo();
        for (final ISVNRemote.LocationSegment segment : (List<ISVNRemote.LocationSegment>) progress) {
            // Segments with no path are skipped, so they add no range.
            if (segment.getPath() == null) {
                continue;
            }
            // The start is lowered by one to match the exclusive-start reading. For example,
            // segment 5..9 becomes range 4..9, which covers 5 through 9. Math.max keeps a start of
            // 0 from turning into -1.
            mergeInfo.addRevisionRange("/" + segment.getPath(), new RevisionRange(Revision.getInstance(Math.max(segment.getStartRevision() - 1, 0)),
                    Revision.getInstance(segment.getEndRevision()), true));
        }
        return new MergeInfo(mergeInfo);
    }

    private final Mergeinfo info;

    private MergeInfo(final @NotNull Mergeinfo alpha) {
        this.info = alpha;
    }

    public int pathCount() {
        return info.getPaths().size();
    }

    public Collection getPaths() {
        // A read-only view, so it still reflects later changes to the wrapped Mergeinfo.
        return Collections.unmodifiableSet(info.getPaths());
    }

    public List getRevisions(final String path) {
        return info.getRevisions(path);
    }
}
