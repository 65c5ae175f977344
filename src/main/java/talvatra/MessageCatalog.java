package talvatra;

import org.jetbrains.annotations.NotNull;

/** Titles of the jobs that run Subversion work, translated, and the key of the primary output category. */
public final class MessageCatalog {
    /** The category of a command's own results, as against the categories of side results. */
    public static final Category.Key PRIMARY = new Category.Key("Results", 0);

    private MessageCatalog() {
    }

    /**
     * The translated title as it stands, with no ellipsis.
     */
    @NotNull
    public static String get(@NotNull String title) {
        return Localizer.localize(title);
    }

    /** A job title; a job that goes on in the background gets an ellipsis. */
    @NotNull
    public static String get(@NotNull String title, boolean background) {
        String text = get(title);
        return background ? Localizer.ellipsize(text) : text;
    }

    /**
     * Gives the same text as get(title), with no ellipsis added.
     */
    @NotNull
    public static String translate(@NotNull String title) {
        return get(title);
    }
}
