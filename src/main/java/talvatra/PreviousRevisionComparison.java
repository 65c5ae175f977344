package talvatra;

import org.apache.subversion.javahl.SubversionException;

/**
 * Compares a working copy file with the revision before its last commit: the revision is looked up
 * when the task runs, from the file's last changed revision in the working copy.
 */
final class PreviousRevisionComparison extends RevisionComparisonTask {
    private final RepositoryLocation local;

    PreviousRevisionComparison(final RepositoryLocation local, final RevisionedItem url, final ProjectContext2 context2,
                               final CompareContext context, final UrlFormatter formatter, final ActionContext actionContext,
                               final ViewContext executor, final boolean sideBySide) {
        super(local, false, url, context2, context, formatter, actionContext, executor, sideBySide);
        this.local = local;
    }

    @Override
    protected long resolveRevision(final RevisionedItem url, final ClientContext context) {
        try {
            // The revision before the last commit, e.g. last changed 120 gives 119; read from the
            // working copy each time the task runs.
            return context.createClient().getInfo(this.local).getLastChangedRev() - 1;
        } catch (final SubversionException e) {
            // Rethrown unchecked, as this method declares no checked exception.
            throw new ConflictException(e);
        }
    }
}
