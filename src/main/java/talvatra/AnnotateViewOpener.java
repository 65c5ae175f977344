package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the annotate dialog for the given hits.
 */
public class AnnotateViewOpener implements ViewOpener {

    @Override
    public void showAnnotatedView(@NotNull RevisionedItem item, AnnotationSet hits,
                                  DialogDisplayer displayer, LogContext context) {
        LogEnvironment environment = context.getEnvironment();
        List rev = hits.getRevisions();
        // The path comes from the last entry; the hits must not be empty, or get throws.
        RepoPath repoPath = ((RevisionEntry) rev.get(rev.size() - 1)).getContext();
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(context.getTarget().formatUrl(item.getUrl()));
        // The revision is shown in the title only for a single hit, as "[url@rev] - Annotated
        // View".
        if (rev.size() == 1) {
            builder.append("@");
            builder.append(((RevisionEntry) rev.get(0)).getRevisionNumber());
        }

        builder.append("]");
        builder.append(" - Annotated View");
        // Annotating again in the view starts with the oldest annotated revision; binary files and
        // merged lines are left as they are by default.
        long firstRevision = ((RevisionEntry) rev.get(0)).getRevisionNumber();
        AnnotateTarget target = new AnnotateTarget() {
            public RevisionResolver getResolver() {
                return new FixedRevisionResolver(firstRevision);
            }

            public boolean isForce() {
                return false;
            }

            public boolean isIncludeMerged() {
                return false;
            }
        };
        // The view reads the repository through the log's own access, and opens a file's history
        // as a log loaded on the environment's task runner.
        RepositoryAccess access = context.getCredentials().getConfig().getItemRevision()::createContext;
        HistoryListener history = historyItem -> environment.getTaskRunner().fire(new LogLoadTask(historyItem, historyItem.getUrl(), historyItem.getUrl(), false, context, new LogEntryLoaderFactory(false, null), access, displayer));
        // Uses the repository root when the entry has no path.
        AnnotateDialog.show(hits, builder.toString(), displayer, context, target, access, history, context.getPathSet(), item.getUrl(), (repoPath != null ? repoPath : RepoPath.ROOT));
    }
}
