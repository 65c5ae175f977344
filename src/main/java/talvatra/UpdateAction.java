package talvatra;

import java.util.List;

/**
 * A background task that launches the update action.
 */
class UpdateAction extends BackgroundTask {

    /**
     * The source change context.
     */
    final UpdateSelection context;

    /**
     * The context this action was launched from.
     */
    final UpdateLauncher owner;


    /**
     * Create the action.
     *
     * @param owner   the context this action was launched from.
     * @param context the source change context.
     */
    UpdateAction(UpdateLauncher owner, UpdateSelection context) {
        super();

        this.owner = owner;
        this.context = context;
    }


    /**
     * Run the action.
     */
    @Override
    protected void run() {
        // The paths and change kind are read when the task runs, not when the action is created.
        List paths = this.context.getPaths();
        ChangeKind4 revision = this.context.getChangeKind();

        // A fresh cache connection is built for every run, from the settings' cache status and
        // the view's dialog owner.
        final StatusCacheConnection connection =
          new StatusCacheConnection(
            this.owner.frame.settings.getCacheStatus(),
            this.owner.frame.view.getDialogDisplayer());

        final UpdateTask task =
          new UpdateTask(this.owner.frame.project, paths, revision,
            new UpdateClientFactory(this.owner.frame.view.getItemRevision().createContext(), connection));

        // The task runs through ChangeExecutor against the owner's view, under the localized
        // "Update" title.
        ChangeExecutor.execute(this.owner.frame.view, task, MessageCatalog.get("Update"));
    }
}
