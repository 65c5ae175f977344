/*
 * Factory registered for the Preferences type; it makes an empty StatusCachePreferences for the
 * deserializer to fill through readFrom.
 */
package talvatra;

final class PreferencesFactory implements PersistableFactory {
	@Override
	public Persistable create() {
		return new StatusCachePreferences(null);
	}
}
