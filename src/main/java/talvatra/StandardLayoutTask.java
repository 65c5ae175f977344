/*
 * Background task that creates, in one mkdir call with a fixed log message, the directories
 * leading to a base path below a base URL. It can optionally add trunk, branches and tags beneath
 * that path.
 */
package talvatra;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

public final class StandardLayoutTask extends SvnRunnable {
    private final SvnUrl baseUrl;
    private final RepoPath basePath;
    private final boolean includeStandardLayout;
    private final String logTitle;

    public StandardLayoutTask(SvnUrl baseUrl, RepoPath basePath, boolean includeStandardLayout,
                              String title, @NotNull ItemRevision itemRevision, @NotNull DialogDisplayer dialogDisplayer) {
        super(itemRevision, dialogDisplayer);
        this.baseUrl = baseUrl;
        this.basePath = basePath;
        this.includeStandardLayout = includeStandardLayout;
        this.logTitle = title;
    }

    @Override
    protected EdtAction execute2(ClientContext context, ProgressScope scope, CancelToken authCredentials2) throws SubversionException {
        List paths = new ArrayList(PathUtil.ancestorsOf(this.basePath));
        // ROOT is taken out of the ancestor list, so no directory is requested for the repository
        // root itself.
        paths.remove(RepoPath.ROOT);
        if (this.includeStandardLayout) {
            // For example, a base path /proj adds /proj/trunk, /proj/branches and /proj/tags after
            // the ancestors.
            paths.add(RepoPath.combine(this.basePath, "trunk"));
            paths.add(RepoPath.combine(this.basePath, "branches"));
            paths.add(RepoPath.combine(this.basePath, "tags"));
        }
        context.getService().mkdir(
                toUrls(this.baseUrl, paths), true, null, new FixedCommitMessage(this.logTitle), null);
        return null;
    }

    /**
     * Turns each path into a URL below the base. The LinkedHashSet keeps the order in which the
     * paths were listed and drops duplicate URLs.
     */
    private static Set toUrls(SvnUrl base, List paths) {
        Set set = new LinkedHashSet();
        for (RepoPath path : (List<RepoPath>) paths) {
            set.add(base.appendPath(path));
        }
        return set;
    }
}
