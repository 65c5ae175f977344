/*
 * Lets the persistence registry create an empty PersistentChangeSet for read to fill.
 */
package talvatra;

final class ChangeSetFactory implements PersistableFactory {

	ChangeSetFactory() {
	}

	@Override
	public Persistable create() {
		return new PersistentChangeSet();
	}

}
