/*
 * Gives the texts of the add, resolve and mark-resolved actions; labels pass through Localizer,
 * while names and tooltips are returned as fixed English strings.
 */
package talvatra;

/** Menu labels, tool bar names and tooltips of the add, resolve and mark-resolved actions. */
public final class ResolveLabels {

    private ResolveLabels() {
    }

    public static String getAddLabel() {
        return Localizer.localize("Add");
    }

    public static String getResolveLabel() {
        return Localizer.localize("Resolve Conflict...");
    }

    /**
     * Returned as is, without Localizer, like the other names and tooltips here.
     */
    public static String getResolveName() {
        return "Resolve";
    }

    public static String getResolveTooltip() {
        return "Resolve the conflicts of the selected file.";
    }

    public static String getMarkResolvedLabel() {
        return Localizer.localize("Mark Resolved");
    }

    public static String getMarkResolvedName() {
        return "Resolved";
    }

    public static String getMarkResolvedTooltip() {
        return "Mark the conflicts of the selected items as resolved.";
    }
}
