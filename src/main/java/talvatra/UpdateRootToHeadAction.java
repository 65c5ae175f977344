/*
 * Offers a recursive update of a working-copy root to HEAD. isEnabled requires a project, and
 * either a single node or a common parent of the listed items. perform resolves the target node
 * and builds one UpdatePath and an UpdateCommand with a project callback. It then hands the
 * command to ChangeExecutor with a catalog message.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class UpdateRootToHeadAction extends BaseAction {
    private final ClientProvider updateClient;
    private final ActionContext actionContext;

    public UpdateRootToHeadAction( ClientProvider updateClient, ActionState state, ActionContext actionContext) {
        super(state);
        this.updateClient = updateClient;
        this.actionContext = actionContext;
        setTitle("Update Root Recursively to HEAD");
        refresh();
    }

    @Override
    protected boolean isEnabled( @NotNull ActionState state) {
        if (!super.isEnabled(state)) {
            return false;
        }

        if (actionContext.getProject() == null) {
            return false;
        }

        // A single node enables the action directly; otherwise the listed items must share a
        // common parent.
        if (state.getNodeSet().getSingle() != null) {
            return true;
        }

        return state.getItemList().getCommonParent() != null;
    }

    @Override
    protected void perform( @NotNull ActionState state) {
        Project project = actionContext.getProject();
        // perform checks the project again itself instead of relying on an earlier isEnabled
        // result.
        if (project == null) {
            return;
        }

        PathNode node = findTarget(state, false);
        // Nothing is updated when findTarget finds no node.
        if (node == null) {
            return;
        }

        UpdateSettings updateServiceSettings = new UpdateSettings();
        // The same Depth supplies the value stored in the UpdatePath and the object given to
        // UpdateCommand, so both agree.
        Depth depth = Depth.of(true);
        List pathList = Collections.singletonList(new UpdatePath(node.getLocation(), depth.getValue()));
        // The client factory pairs the provider's client manager with the status-cache connection,
        // and the callback ties the update's results to the project.
        UpdateClientFactory client = new UpdateClientFactory(updateClient.getClientManager(), actionContext.getStatusCacheConnection());
        UpdateCallback callback = new ProjectUpdateCallback(project, client);
        UpdateCommand commandService = new UpdateCommand(pathList, depth, callback, actionContext, updateServiceSettings);

        String updateOptions = MessageCatalog.get("Update to HEAD", true);
        ChangeExecutor.execute(actionContext, commandService, updateOptions);
    }
}
