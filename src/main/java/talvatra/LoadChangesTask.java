/*
 * Background task that collects the selected node's changes into a new list, then passes that
 * list, the dialog and the depth fallback for false to the factory's sendResult along with its
 * context.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

class LoadChangesTask extends BackgroundTask {
	final NodeSelection source;
	final PatchDialog output;
	final ActionState depthInfo;
	final MergeInfoActionFactory owner;

	LoadChangesTask(MergeInfoActionFactory show, NodeSelection source2,
			PatchDialog output, ActionState state) {
		this.owner = show;
		this.source = source2;
		this.output = output;
		this.depthInfo = state;
	}

	@Override
	protected void run() {
		List changes = this.source.getNode().collectChanges(
				new ArrayList());

		this.owner.sendResult(this.output, changes,
				this.depthInfo.getFallback(false), this.owner.context);
	}
}
