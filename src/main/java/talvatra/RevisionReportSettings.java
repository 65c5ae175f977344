/*
 * Holds the options of a revision report export and saves and restores them as named properties.
 * reportOnlyChanged starts true and the other fields start null. The filter configuration is
 * created from LogTreeModel defaults on its first read. readSettings passes each current value as
 * the fallback, so a missing property leaves that field as it was.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class RevisionReportSettings implements Persistable, ReportSettings {
   private boolean reportOnlyChanged = true;
   private File exportOutputFile;
   private ExportFormat exportFormat;
   private File exportStyleSheetFile;
   private FilterConfiguration filterConfiguration;

   public boolean isReportOnlyChanged() {
      return this.reportOnlyChanged;
   }

   public void setReportOnlyChanged(boolean reportOnlyChanged) {
      this.reportOnlyChanged = reportOnlyChanged;
   }

   public File getExportOutputFile() {
      return this.exportOutputFile;
   }

   public void setExportOutputFile(File exportOutputFile) {
      this.exportOutputFile = exportOutputFile;
   }

   public ExportFormat getExportFormat() {
      return this.exportFormat;
   }

   public void setExportFormat(ExportFormat exportFormat) {
      this.exportFormat = exportFormat;
   }

   public File getExportStyleSheetFile() {
      return this.exportStyleSheetFile;
   }

   public void setExportStyleSheetFile(File exportStyleSheetFile) {
      this.exportStyleSheetFile = exportStyleSheetFile;
   }

   public FilterConfiguration getFilterConfiguration() {
      // The first call stores the defaults, and later calls return that same object.
      if (this.filterConfiguration == null) {
         this.filterConfiguration = LogTreeModel.defaultSettings();
      }

      return this.filterConfiguration;
   }

   @Override
   public void writeSettings(@NotNull PropertyWriter writer) throws PersistenceException {
      if (writer == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else {
         // The keys for reportOnlyChanged and filterConfiguration differ from their field names,
         // and readSettings must use the same keys.
         writer.writeBoolean("reportOnlyActuallyChangedRevisions", this.reportOnlyChanged);
         PropertyUtil.write(writer, "exportOutputFile", this.exportOutputFile);
         PropertyUtil.write(writer, "exportFormat", this.exportFormat);
         PropertyUtil.write(writer, "exportStyleSheetFile", this.exportStyleSheetFile);
         // The field is written directly rather than through the getter, so a configuration never
         // read is written as null.
         writer.writeObject("filterConfiguration2", this.filterConfiguration);
      }
   }

   @Override
   public void readSettings(@NotNull PropertyReader2 reader) throws PersistenceException {
      if (reader == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else {
         this.reportOnlyChanged = reader.readBoolean("reportOnlyActuallyChangedRevisions", this.reportOnlyChanged);
         this.exportOutputFile = PropertyUtil.read(reader, "exportOutputFile", this.exportOutputFile);
         // The format is read with its class so that the stored value maps back to an
         // ExportFormat.
         this.exportFormat = (ExportFormat)PropertyUtil.read(reader, "exportFormat", this.exportFormat, ExportFormat.class);
         this.exportStyleSheetFile = PropertyUtil.read(reader, "exportStyleSheetFile", this.exportStyleSheetFile);
         // A missing property keeps the current field, which may be null until
         // getFilterConfiguration fills it.
         this.filterConfiguration = (FilterConfiguration)reader.readObject("filterConfiguration2", this.filterConfiguration);
      }
   }
}
