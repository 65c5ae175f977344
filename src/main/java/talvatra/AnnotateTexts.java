package talvatra;

/** The texts of the annotate dialog and of the annotate command. */
public final class AnnotateTexts {

    private AnnotateTexts() {
    }

    /**
     * Looked up on each call rather than kept in a field.
     */
    public static String revisionLabel() {
        return Localizer.localize("Revision:");
    }

    public static String highlightLabel() {
        return Localizer.localize("Highlight:");
    }

    /**
     * The title of the prompt for the first revision to annotate.
     */
    public static String revisionPromptTitle() {
        return Localizer.localize("Annotate");
    }
}
