/*
 * Fixed English texts for the copy-in-repository dialog, one static method per label, button or
 * option text. The class cannot be instantiated.
 */
package talvatra;

/** The texts of the dialog that copies one repository location to another. */
public final class CopyMessages {

    private CopyMessages() {
    }

    public static String dialogTitle() {
        return "Copy in Repository";
    }

    public static String okButtonText() {
        return "Copy";
    }

    public static String sourceLabel() {
        return "Source:";
    }

    public static String revisionLabel() {
        return "Revision:";
    }

    /**
     * The skip-existing option has three texts: its label, a detail line and a tooltip.
     */
    public static String optionText() {
        return "Skip existing";
    }

    public static String optionDetail() {
        return "Copy only the items that do not exist at the target yet.";
    }

    public static String optionTooltip() {
        return "Items that already exist at the target are left as they are instead of failing the copy.";
    }

    public static String targetLabel() {
        return "Target:";
    }
}
