/*
 * Compares against a revision given at construction, or against the latest revision of the path
 * when that value is null.
 */
package talvatra;

final class FixedRevisionComparison extends RevisionComparisonTask {
    /**
     * A null value means the latest revision is looked up each time.
     */
    final Long fixedRevision;

    FixedRevisionComparison(final RepositoryLocation nodes,
                            final boolean useBaseNotWorkingCopy, final RevisionedItem url,
                            final ProjectContext2 context2,
                            final CompareContext context, final UrlFormatter formatter,
                            final ActionContext actionContext, final ViewContext executor,
                            final boolean sideBySide, final Long revisionToCompareAgainst) {
        super(nodes, useBaseNotWorkingCopy, url, context2, context, formatter, actionContext, executor, sideBySide);
        this.fixedRevision = revisionToCompareAgainst;
    }

    // Without a fixed revision, the latest revision of the path is used.
    @Override
    protected long resolveRevision(final RevisionedItem url, final ClientContext context) {
        // For example, a fixed revision of 120 returns 120 with no repository query.
        return this.fixedRevision != null ? this.fixedRevision.longValue() : context.findLatestEntry(url.getPath()).getRevision();
    }


}
