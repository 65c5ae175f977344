/*
 * Background task whose run passes the stored paths to the owner's applyIgnoreList.
 */
package talvatra;

import java.util.List;

class IgnoreListApplyTask extends BackgroundTask {
    final List paths;
    final IgnoreActions owner;

    IgnoreListApplyTask(IgnoreActions owner, List paths) {
        this.owner = owner;
        this.paths = paths;
    }

    @Override
    protected void run() {
        this.owner.applyIgnoreList(this.paths);
    }
}
