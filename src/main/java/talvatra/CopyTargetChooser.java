/*
 * Receives the URL chosen as a copy target, builds a CopyJob from it, the selected node and the
 * action's contexts and tree, and starts it with a completion handler that later runs the
 * resulting command.
 */
package talvatra;

class CopyTargetChooser implements UrlChooserListener {
    final PathNode node;
    final CopyUrlAction action;

    CopyTargetChooser(CopyUrlAction action, PathNode node) {
        this.action = action;
        this.node = node;
    }

    @Override
    public void onUrlChosen(RevisionedItem url) {
        final CopyJob job =
                new CopyJob(url, this.node, this.action.context, this.action.context4,
                        this.action.repositoryModel, this.action.context.getTree());
        job.start(new CopyCompletionHandler(this, job));
    }
}
