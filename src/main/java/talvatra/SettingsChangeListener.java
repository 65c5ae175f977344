package talvatra;

/** Told when settings that a window's views depend on, such as the tag and branch layouts, have changed; it may be called from any thread. */
public interface SettingsChangeListener extends ChangeListener {
}
