/*
 * Background task that unlocks one node: it reads the break-locks choice from the panel's check
 * box and runs an UnlockOperation for that node's working path through ChangeExecutor.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

class UnlockAction extends BackgroundTask {
    final UnlockPanel panel;
    final NodeSet nodes;
    final UnlockOwner owner;

    UnlockAction(UnlockOwner owner, UnlockPanel panel, NodeSet nodes) {
        this.owner = owner;
        this.panel = panel;
        this.nodes = nodes;
    }

    @Override
    protected void run() {
        boolean breakLocks = panel.isChecked();
        // Only the node set's single node is unlocked, wrapped in a one-element list.
        List targetPaths = Collections.singletonList(nodes.getSingle().getWorkingPath());
        ChangeExecutor.execute(owner.context, new UnlockOperation(targetPaths, breakLocks, owner.context.getRoot()), MessageCatalog.get("Unlock"));
    }
}
