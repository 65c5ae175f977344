package talvatra;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

/** When the revisions panel's tree is disposed, stops its listening to the date format settings. */
final class DateSettingsDisposer implements Listener {
    private final DateFormatSettings settings;
    private final DateSettingsListener listener;

    DateSettingsDisposer(@NotNull RevisionPanel2 owner, @NotNull DateFormatSettings settings, @NotNull DateSettingsListener listener) {
        this.settings = settings;
        this.listener = listener;
    }

    @Override
    public void handleEvent(Event event) {
        // Runs on the tree's dispose event; the settings hold the listener and the listener holds
        // the panel, so removing it lets the panel go.
        settings.removeListener(listener);
    }
}
