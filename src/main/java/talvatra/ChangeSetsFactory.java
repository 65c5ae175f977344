/*
 * Lets the persistence registry create an empty PersistentChangeSets for read to fill.
 */
package talvatra;

final class ChangeSetsFactory implements PersistableFactory {

	ChangeSetsFactory() {
	}

	@Override
	public Persistable create() {
		return new PersistentChangeSets();
	}

}
