package talvatra;

import org.jetbrains.annotations.NotNull;

/** The title of the output window that shows a project's running tasks; it tells when the project works offline. */
final class OpenTasks {

    private OpenTasks() {
    }

    @NotNull
    static String createTask(@NotNull ProjectCommandContext.Settings settings) {
        String title = CloseMessages.getOutputMenuLabel();
        // With the flag set, a title T becomes "T (Offline)", with the word translated.
        return settings.getFlag() ? title + " (" + Localizer.localize("Offline") + ")" : title;
    }
}
