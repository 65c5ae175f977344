package talvatra;

/** Menu label of the tag browser entry. */
public final class AboutLabelsUnused {

    private AboutLabelsUnused() {
    }

    public static String getTagBrowserLabel() {
        // Passes the English label as the lookup key for its translation.
        return Localizer.localize("Tag Browser...");
    }
}
