package talvatra;

/** Menu label of the export entry. */
public final class ExportLabels {

    private ExportLabels() {
    }

    public static String getExportLabel() {
        // Looked up on each call; nothing is cached here.
        return Localizer.localize("Export...");
    }
}
