/*
 * Rewrites one traversal input. When the directory node has a pending change or a non-normal
 * change state, it is rebuilt from the input's parent reference with its parent cleared and its
 * state set to NORMAL. Each entry with a pending change is rebuilt the same way through the item
 * builder, other entries are kept as they are, and extras pass through untouched.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class NodeRewriter extends RewriteBase {
    /**
     * Both builders are fields reused on every call, so one rewriter's rewrite calls must not
     * overlap across threads.
     */
    private final StatusBuilder statusB = new StatusBuilder();
    private final ItemBuilder itemB = new ItemBuilder();

    public NodeRewriter() {
    }

    @Override
    public RewriteResult rewrite(RewriteInput input) {
        Collection extras = input.getExtras();
        PathNode node = input.getNode();
        if (node.getPendingChange() != null || node.getChangeState() != ChangeState.NORMAL) {
            this.statusB.initFrom(node, input.getParentRef());
            this.statusB.setParent(null);
            this.statusB.setChangeState(ChangeState.NORMAL);
            node = this.statusB.build();
        }
        List entries = new ArrayList();
        for (Entry e : (Collection<Entry>)input.getEntries()) {
            if (e.getPendingChange() == null) {
                entries.add(e);
            } else {
                this.itemB.initFrom(e, input.getParentRef());
                this.itemB.setParent(null);
                entries.add(this.itemB.build());
            }
        }
        return new RewriteResult(node, entries, extras);
    }
}
