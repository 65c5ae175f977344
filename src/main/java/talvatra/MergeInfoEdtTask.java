/*
 * Step that MergeInfoQuery returns when there are changes to show or a run is forced. When run
 * with a DialogDisplayer, it opens the merge editor with the request's base info, the computed
 * result and the title. It also passes the owning query's result sink and forceRun flag.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class MergeInfoEdtTask
        implements EdtAction {
    final MergeRequest request;
    final MergeResult result;
    final String title;
    final MergeInfoQuery owner;

    MergeInfoEdtTask(final MergeInfoQuery owner, final MergeRequest request, final MergeResult result, final String title) {
        super();
        this.owner = owner;
        this.request = request;
        this.result = result;
        this.title = title;
    }

    @Override
    public void runInEdt(@NotNull final DialogDisplayer dialogDisplayer) {
        if (dialogDisplayer == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        MergeEditorOpener.open(this.request.getBaseInfo(), this.result, this.title, this.owner.resultSink, this.owner.forceRun);
    }
}
