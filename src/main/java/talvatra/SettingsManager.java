package talvatra;

/** The window whose settings the transactions settings action manages: its layouts and its details view. */
public interface SettingsManager extends Configurable {
}
