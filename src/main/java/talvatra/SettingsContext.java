package talvatra;

/** What the preferences dialog hands to its pages when they load their settings and save them back. */
public interface SettingsContext {
}
