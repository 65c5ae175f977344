/*
 * Runs in the background after the compare page closes: it takes the page's PatchSpec result and
 * runs a RevisionDiffOperation with the owner's contexts and options.
 */
package talvatra;

class OpenHistoryTask extends BackgroundTask {
    final CompareSourcesPage compareTask;
    final SelectionComparisonAction owner;

    OpenHistoryTask(final SelectionComparisonAction owner, final CompareSourcesPage task) {
        this.owner = owner;
        this.compareTask = task;
    }

    @Override
    protected void run() {
        // Throws if the page produced no result, and the result must be a PatchSpec.
        final PatchSpec spec = (PatchSpec) Preconditions.checkNotNull(this.compareTask.getResult());
        TaskExecutor.run(this.owner.svnContext, new RevisionDiffOperation(spec, this.owner.context, this.owner.context.getCompareOptions(), this.owner.svnContext.getItemRevision()::createContext, this.owner.svnContext.getDialogDisplayer()));
    }
}
