package talvatra;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Asks the user to confirm a repository location to watch and hands the new settings on. */
final class AddLocationTask {
    private final String title;
    private final String confirmLabel;
    private final SvnUrl location;
    private final DialogDisplayer dialogs;

    /**
     * The context is the one of the view the location was dropped on.
     */
    AddLocationTask(@NotNull String title, @NotNull String confirmLabel, @NotNull SvnUrl location, @NotNull ViewContext2 context, @NotNull DialogDisplayer dialogs) {
        this.title = title;
        this.confirmLabel = confirmLabel;
        this.location = location;
        this.dialogs = dialogs;
    }

    /**
     * @param existing the watched locations, as {@link RevisionRangeSettings}
     * @param callback gets the new {@link RevisionRangeSettings} once the user confirmed
     */
    void execute(@NotNull List existing, @NotNull Consumer callback) {
        // Roots are compared with equals; a location already watched is refused with an error, and
        // the callback is not called.
        for (Iterator iterator = existing.iterator(); iterator.hasNext();) {
            RevisionRangeSettings settings = (RevisionRangeSettings) iterator.next();
            if (location.equals(settings.getRoot())) {
                MessageDialogs.showError(title, "The location " + location.toDecodedString() + " is already being watched.", null, true, dialogs);
                return;
            }
        }
        // Declining also returns without calling the callback.
        if (!MessageDialogs.confirm(title, "Watch the transactions of " + location.toDecodedString() + "?", null, confirmLabel, false, dialogs)) {
            return;
        }
        RevisionRangeSettings settings = new RevisionRangeSettings();
        settings.setRoot(location);
        // Only the root and the name are set; all other settings keep their defaults.
        settings.setName(location.getPath().getName());
        callback.consume(settings);
    }
}
