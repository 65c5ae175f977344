/*
 * Supplies the localized texts of the log-cache window and passes path splitting on to
 * StringUtils. Each text goes through Localizer on every call, so the current translation is used.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Texts of the log-cache window, and the splitting of slash paths. */
public final class Texts {
    private Texts() {
    }

    /** The parts between the separators; empty parts are dropped unless keepEmpty is set. */
    @NotNull
    public static List split(@NotNull String text, @NotNull String separator, boolean keepEmpty) {
        // Empty parts come from doubled, leading or trailing separators.
        return StringUtils.split(text, separator, keepEmpty);
    }

    @NotNull
    public static String logCacheDialogTitle() {
        // The English text is handed to Localizer, which returns the form that is shown.
        return Localizer.localize("Log Cache");
    }

    @NotNull
    public static String pathColumnTitle() {
        return Localizer.localize("Path");
    }

    @NotNull
    public static String noLogCachesTitle() {
        // Reuses the dialog title, so the notice that there are no caches has the same heading as
        // the window.
        return logCacheDialogTitle();
    }

    @NotNull
    public static String noLogCachesMessage() {
        return Localizer.localize("There are no log caches yet.");
    }

    @NotNull
    public static String removeCacheText() {
        return Localizer.localize("Remove Cache");
    }

    @NotNull
    public static String removeCacheMessage() {
        return Localizer.localize("Do you really want to remove the selected log caches?");
    }

    @NotNull
    public static String removeCacheDetail() {
        return Localizer.localize("The cached log entries are deleted and have to be fetched from the repository again.");
    }
}
