package talvatra;

/**
 * Observer that refreshes the owning panel's tree view on every notified change; the value must be
 * a ModelEvent or the cast throws.
 */
class ChangeListener3 implements ChangeObserver {
	final RevisionPanel2 owner;

	ChangeListener3(RevisionPanel2 owner) {
		this.owner = owner;
	}

	public void onChange(ModelEvent event) {
		this.owner.treeView.refresh();
	}

	@Override
	public void notifyChanged(Object value) {
		this.onChange((ModelEvent) value);
	}
}
