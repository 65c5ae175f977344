package talvatra;

/** Menu label, tool bar name and description of the edit-properties action. */
public final class MessageLabels {

    private MessageLabels() {
    }

    public static String getEditLabel() {
        return Localizer.localize("Edit Properties...");
    }

    /**
     * The title and description are returned as they are, not translated.
     */
    public static String getEditTitle() {
        return "Edit Properties";
    }

    public static String getEditDescription() {
        return "Edit the properties of the selected items.";
    }
}
