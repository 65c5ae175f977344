/*
 * Supplies the localized labels, titles and messages of the property dialogs and the log-cache
 * rebuild and copy dialogs, each looked up through Localizer when it is called, plus a string
 * comparison handed to Comparisons. Several getters return another getter's text instead of a key
 * of their own, so one translated key feeds several places: the column titles reuse the value
 * titles, and the rebuild dialog's title and subtitle reuse the rebuild command name.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Texts of the property dialogs and the log-cache dialogs, and the order of path strings. */
public final class Strings {
    /**
     * Private, so the class only serves its static texts and is never instantiated.
     */
    private Strings() {
    }

    /** Orders strings by their characters; null comes first. */
    public static int compare(@Nullable String a, @Nullable String b) {
        // Delegates entirely to Comparisons, so a change to that ordering also changes how path
        // strings are ordered here.
        return Comparisons.compare(a, b);
    }

    @NotNull
    public static String nameLabel() {
        return Localizer.localize("Name:");
    }

    @NotNull
    public static String valueLabel() {
        return Localizer.localize("Value:");
    }

    @NotNull
    public static String newValueLabel() {
        return Localizer.localize("New Value:");
    }

    @NotNull
    public static String baseValueLabel() {
        return Localizer.localize("Base Value:");
    }

    @NotNull
    public static String valueTitle() {
        return Localizer.localize("Value");
    }

    @NotNull
    public static String baseValueTitle() {
        return Localizer.localize("Base Value");
    }

    @NotNull
    public static String valueColumnTitle() {
        // Returns the same text as valueTitle, so the value column header and the value title
        // differ only if this body changes.
        return valueTitle();
    }

    @NotNull
    public static String baseValueColumnTitle() {
        return baseValueTitle();
    }

    @NotNull
    public static String stateLabel() {
        return Localizer.localize("State");
    }

    @NotNull
    public static String compareTitle() {
        return Localizer.localize("Compare Properties");
    }

    @NotNull
    public static String editPropertiesTitle() {
        return Localizer.localize("Edit Properties");
    }

    @NotNull
    public static String editPropertiesTitleFor(@NotNull String name) {
        // Appends the name unlocalized after a spaced dash, so the name "svn:ignore" gives the
        // localized title followed by " - svn:ignore".
        return editPropertiesTitle() + " - " + name;
    }

    @NotNull
    public static String setOrDeletePropertyTitle() {
        return Localizer.localize("Set or Delete Property");
    }

    @NotNull
    public static String revertLabel() {
        return Localizer.localize("Revert");
    }

    @NotNull
    public static String cacheTypeHeader() {
        return Localizer.localize("Type");
    }

    @NotNull
    public static String rangeLabel() {
        return Localizer.localize("Range:");
    }

    @NotNull
    public static String rebuildLogCacheName() {
        return Localizer.localize("Rebuild Log Cache");
    }

    @NotNull
    public static String rebuildDialogTitle() {
        // Shares the rebuild command's name, so changing that key retitles the dialog, its
        // subtitle and the command together.
        return rebuildLogCacheName();
    }

    @NotNull
    public static String rebuildDialogMessage() {
        return Localizer.localize("Rebuild the log cache of the repository.");
    }

    @NotNull
    public static String rebuildDialogSubtitle() {
        return rebuildLogCacheName();
    }

    @NotNull
    public static String rebuildDescription() {
        return Localizer.localize("The cached log entries are dropped and fetched again from the repository, starting at the chosen revision.");
    }

    @NotNull
    public static String noLogCacheTitle() {
        return Localizer.localize("Obfuscate Log Cache");
    }

    @NotNull
    public static String noLogCacheMessage() {
        return Localizer.localize("There is no log cache to obfuscate.");
    }

    @NotNull
    public static String obfuscateDialogTitle() {
        return Localizer.localize("Obfuscate Log Cache");
    }

    @NotNull
    public static String obfuscateDialogMessage() {
        return Localizer.localize("Write a copy of a log cache in which paths, authors and messages are replaced, to send it for support.");
    }

    @NotNull
    public static String obfuscateDialogHint() {
        // The hint repeats the dialog's title text instead of a key of its own.
        return obfuscateDialogTitle();
    }

    @NotNull
    public static String entryChooserLabel() {
        return Localizer.localize("Log Cache:");
    }

    @NotNull
    public static String outputFileLabel() {
        return Localizer.localize("Output File:");
    }

    @NotNull
    public static String outputFileChooserTitle() {
        return Localizer.localize("Choose Output File");
    }

    @NotNull
    public static String mappingFileLabel() {
        return Localizer.localize("Mapping File:");
    }

    @NotNull
    public static String mappingFileChooserTitle() {
        return Localizer.localize("Choose Mapping File");
    }
}
