package talvatra;

class RefreshAction2 extends DeferredAction {
	final RevisionPanel2 owner;

	RefreshAction2(RevisionPanel2 owner, int id, boolean enabled, ActionContext context) {
		super(id, enabled, context);
		this.owner = owner;
	}

	/**
	 * Activation does nothing itself; it asks the owning panel to rebuild its tree.
	 */
	@Override
	protected void onActivated() {
		this.owner.rebuildTree();
	}
}
