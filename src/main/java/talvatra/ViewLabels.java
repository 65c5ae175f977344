package talvatra;

/** The texts of the action that opens the selected file in its viewer. */
final class ViewLabels {

    private ViewLabels() {
    }

    /**
     * The menu label: the name, localized.
     */
    static String getLabel() {
        return Localizer.localize(getName());
    }

    static String getDescription() {
        return "Open the selected file in its viewer.";
    }

    /**
     * The label is this name localized, so changing it changes the label too.
     */
    static String getName() {
        return "View";
    }
}
