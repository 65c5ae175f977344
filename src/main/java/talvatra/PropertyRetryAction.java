/*
 * A background task that re-runs submitEntry on the owning dialog with the captured entry, name,
 * value and consumer. saveProperty hands it to the question dialog it opens for an invalid
 * SVN-internal value.
 */
package talvatra;

class PropertyRetryAction extends BackgroundTask {
	final PropertyItem entry;
	final String name;
	final String value;
	final Consumer consumer;
	final SvnPropertyEditDialog owner;

	PropertyRetryAction(SvnPropertyEditDialog owner, final PropertyItem entry, final String name, final String value, final Consumer consumer) {
		this.owner = owner;
		this.entry = entry;
		this.name = name;
		this.value = value;
		this.consumer = consumer;
	}

	@Override
	protected void run() {
		owner.submitEntry(entry, name, value, consumer);
	}
}
