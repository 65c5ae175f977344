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
        // Uses the repository root when the entry has no path.
        AnnotateDialog.show(hits, builder.toString(), displayer, context, environment.getPropertyService().get(), environment.getCheckoutService().get(), environment.getUpdateService().get(), context.getPathSet(), item.getUrl(), (repoPath != null ? repoPath : RepoPath.ROOT));
    }
}
