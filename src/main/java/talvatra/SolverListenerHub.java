package talvatra;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/** The open windows and views that follow the settings; told of a settings change, it passes it on to each of them. */
public final class SolverListenerHub implements SettingsListener {
    /**
     * The list is copy-on-write, so a listener may add or remove listeners during settingsChanged
     * without breaking the walk.
     */
    private final List listeners = new CopyOnWriteArrayList();

    public void addListener(@NotNull SettingsListener listener) {
        // A listener is kept once, however often it is added.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(@NotNull SettingsListener listener) {
        this.listeners.remove(listener);
    }

    public void register(@NotNull SettingsListener listener) {
        addListener(listener);
    }

    public void unregister(@NotNull SettingsListener listener) {
        removeListener(listener);
    }

    @Override
    public void settingsChanged() {
        for (Iterator it = this.listeners.iterator(); it.hasNext(); ) {
            ((SettingsListener) it.next()).settingsChanged();
        }
    }
}
