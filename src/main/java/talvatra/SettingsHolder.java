package talvatra;

/** The stored window and dialog bounds of the UI settings, handed to dialogs so they can restore their size and position under their own key. */
public interface SettingsHolder {
}
