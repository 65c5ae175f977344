package talvatra;

/** The texts of the action that copies a link to the selected revision, to share it. */
final class SharedLabels {

    private SharedLabels() {
    }

    /**
     * The menu label: the name, localized.
     */
    static String getLabel() {
        return Localizer.localize(getName());
    }

    /**
     * Not localized, unlike the label.
     */
    static String getDescription() {
        return "Copy the URL of the selected revision, to share it with others.";
    }

    /**
     * Also the text the label is localized from, so changing it changes that lookup.
     */
    static String getName() {
        return "Copy Shareable URL";
    }
}
