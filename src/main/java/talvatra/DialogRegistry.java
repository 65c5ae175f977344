package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The non-modal settings dialogs that are registered while they are open, so that one of a title is open at a time. */
public final class DialogRegistry {
    /**
     * This is a raw list shared by all threads. Every access goes through a synchronized method.
     */
    private static final List dialogs = new ArrayList();

    private DialogRegistry() {
    }

    /** Registers dialog; it leaves the registry when it closes. */
    public static synchronized void register(@NotNull SettingsDialog dialog) {
        // A dialog is held at most once, so one unregister always removes it.
        if (!dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }
    }

    static synchronized void unregister(@NotNull SettingsDialog dialog) {
        dialogs.remove(dialog);
    }

    /** The open registered dialog of the title other than dialog, or null. */
    @Nullable
    static synchronized SettingsDialog findOpen(@NotNull SettingsDialog dialog) {
        for (Iterator iterator = dialogs.iterator(); iterator.hasNext(); ) {
            SettingsDialog other = (SettingsDialog) iterator.next();
            // String.valueOf makes two null titles compare equal. The dialog itself and registered
            // dialogs that are no longer open are skipped.
            if (other != dialog && other.isOpen() && String.valueOf(other.getTitle()).equals(String.valueOf(dialog.getTitle()))) {
                return other;
            }
        }
        return null;
    }
}
