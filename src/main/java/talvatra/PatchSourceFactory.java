/*
 * Supplies an empty PatchSourceLocations for each history entry to be read into.
 */
package talvatra;

final class PatchSourceFactory implements SettingsFactory {
	@Override
	public Persistable create() {
		return PatchSourceLocations.createEmpty();
	}
}
