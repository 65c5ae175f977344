/*
 * Supplies a new, empty PatchSettings for the settings registry.
 */
package talvatra;

final class PatchSettingsFactory implements SettingsFactory {
	@Override
	public Persistable create() {
		return new PatchSettings();
	}
}
