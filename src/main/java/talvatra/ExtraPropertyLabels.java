/*
 * Supplies the texts of the refresh, properties and property-compare entries. Labels and the
 * compare title go through Localizer, while names and tooltips are fixed strings returned as
 * written.
 */
package talvatra;

/** Menu labels, tool bar names and tooltips of the refresh, properties and property-compare entries. */
public final class ExtraPropertyLabels {

    private ExtraPropertyLabels() {
    }

    public static String getRefreshLabel() {
        return Localizer.localize("Refresh");
    }

    /**
     * The name stays the same whatever the language, unlike the label, which is localized.
     */
    public static String getRefreshName() {
        return "Refresh";
    }

    public static String getRefreshTooltip() {
        return "Refresh the displayed files from the file system.";
    }

    public static String getPropertiesLabel() {
        return Localizer.localize("Properties...");
    }

    public static String getPropertiesName() {
        return "Properties";
    }

    public static String getPropertiesTooltip() {
        return "Show the properties of the selected item.";
    }

    public static String propertyCompareTitle() {
        return Localizer.localize("Compare Properties...");
    }
}
