package talvatra;

/** What a panel does when the settings or commits it shows have changed, for instance reload its history; registered while its window is open. */
public interface Cleanup extends SettingsListener {
}
