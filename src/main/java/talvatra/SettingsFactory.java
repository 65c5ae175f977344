package talvatra;

/** Makes the blank settings object that the registry fills through read. */
public interface SettingsFactory extends PersistableFactory {
}
