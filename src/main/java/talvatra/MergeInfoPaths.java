package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.subversion.javahl.types.Mergeinfo;
import org.apache.subversion.javahl.types.RevisionRange;
import org.jetbrains.annotations.NotNull;

/** Derives the merge info an item inherits from the merge info of an ancestor directory. */
public final class MergeInfoPaths {

    private MergeInfoPaths() {
    }

    /**
     * The ancestor's merge info with the relative path (no leading or trailing slash) appended to
     * each source path. Non-inheritable ranges apply to the ancestor only and are left out, and so
     * is a source path left without ranges.
     */
    @NotNull
    public static Mergeinfo appendRelativePath(@NotNull String relativePath, @NotNull Mergeinfo ancestorInfo) {
        // A new object is built, and the ancestor's merge info is left unchanged.
        Mergeinfo result = new Mergeinfo();
        for (Iterator it = ancestorInfo.getPaths().iterator(); it.hasNext(); ) {
            String path = (String) it.next();
            List inherited = new ArrayList();
            List ranges = ancestorInfo.getRevisions(path);
            // A path without a range list counts like one without inheritable ranges.
            if (ranges != null) {
                for (Object o : ranges) {
                    RevisionRange range = (RevisionRange) o;
                    if (range.isInheritable()) {
                        inherited.add(range);
                    }
                }
            }
            if (!inherited.isEmpty()) {
                // This avoids a doubled slash: "/trunk/" and "/trunk" with "a/b" both give
                // "/trunk/a/b".
                String target = path.endsWith("/") ? path + relativePath : path + '/' + relativePath;
                result.addRevisions(target, inherited);
            }
        }
        return result;
    }
}
