package talvatra;

/**
 * Delayed task whose activation rebuilds the owning panel's tree; delay and restart handling
 * belong to DelayedTask.
 */
class RefreshAction2 extends DelayedTask {
	final RevisionPanel2 owner;

	RefreshAction2(RevisionPanel2 owner, int delay, boolean restart, DisposeAware context) {
		super(delay, restart, context);
		this.owner = owner;
	}

	@Override
	protected void onActivated() {
		this.owner.rebuildTree();
	}
}
