package talvatra;

import java.io.File;

import org.jetbrains.annotations.Nullable;

/** The remembered choices of the log export: output file, format and style sheet. */
public interface ReportSettings {

    /**
     * Null when no output file is set.
     */
    @Nullable
    File getExportOutputFile();

    void setExportOutputFile(@Nullable File exportOutputFile);

    ExportFormat getExportFormat();

    void setExportFormat(ExportFormat exportFormat);

    /**
     * Null when no style sheet is set.
     */
    @Nullable
    File getExportStyleSheetFile();

    void setExportStyleSheetFile(@Nullable File exportStyleSheetFile);
}
