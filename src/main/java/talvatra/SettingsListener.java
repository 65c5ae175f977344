package talvatra;

/** Told when the settings changed, so a view can apply them again. */
@FunctionalInterface
public interface SettingsListener {
    /**
     * Carries no details, so the listener reads the current settings itself.
     */
    void settingsChanged();
}
