/*
 * Task that loads the log for one repository location. perform resolves the target's URL, its
 * repository root and its revision through ConflictInfoReader. It then finds the layout for the
 * target URL in the context's tag and branch layouts, and picks the log path from the root and
 * that layout. Finally it hands everything to LogLoadTask.fetchLog, whose EdtAction is returned to
 * run afterwards.
 */
package talvatra;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class LogTaskPerformer implements PropertyQueryTask {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.command.log");
    public static final Set ALLOWED_KINDS = KindSets.KINDS;
    public static final Set ALLOWED_MODES = Modes.MODES;
    private final RepositoryLocation target;
    private final LogOperationFactory operationFactory;
    private final DialogDisplayer displayer;
    private final LogContext logContext;

    public static long revisionOf(ClientContext env, RepositoryLocation target) {
        return ConflictInfoReader.getRevisionOf(target, env);
    }

    public LogTaskPerformer(@NotNull RepositoryLocation target, LogOperationFactory operationFactory, DialogDisplayer displayer, LogContext logContext) {
        this.target = target;
        this.operationFactory = operationFactory;
        this.displayer = displayer;
        this.logContext = logContext;
    }

    @Override
    public EdtAction perform(ClientContext env, ProgressScope scope, CancelToken auth) {
        LOG.debug("Log for " + this.target);

        // getRequired means these lookups need a target with a URL and a repository root.
        SvnUrl targetUrl = ConflictInfoReader.getRequiredUrlForTargetNode(this.target, env);
        SvnUrl parentUrl = ConflictInfoReader.getRequiredRepositoryRoot(this.target.getFile(), env);
        long revision = LogTaskPerformer.revisionOf(env, this.target);
        TagBranchLayouts layouts = this.logContext.getLayouts();
        Layout layout = layouts.findLayout(targetUrl, true);
        SvnUrl logPath = LogLoadTask.pickEntry(parentUrl, layout);

        RevisionedItem revisioned = RevisionedItem.of(targetUrl, revision);
        // The cancel token is wrapped in AuthCredentials2 for fetchLog.
        return LogLoadTask.fetchLog(revisioned, parentUrl, logPath, this.logContext, this.operationFactory, this.displayer, env, scope, AuthCredentials2.of(auth), true);
    }
}
