package talvatra;

/** Menu label of the export-to-file entry. */
public final class ExportFileLabels {

    private ExportFileLabels() {
    }

    public static String getExportToFileLabel() {
        // Looked up on each call; nothing is cached here.
        return Localizer.localize("Export to File...");
    }
}
