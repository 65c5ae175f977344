/*
 * Runs one export: it loads the entries from the provider into the exporter, then exports them
 * with progress reporting. An I/O failure is logged and returned as an EDT action that shows an
 * error dialog, while cancellation just returns null.
 */
package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

final class ExportTask2 implements CommitTask {
  private static final AppLogger LOG = AppLoggers.getLogger("sc.action.export");

  private final EntryExporter exporter;
  private final EntryProvider entryProvider;

  public ExportTask2(@NotNull final EntryExporter exporter,
                     @NotNull final EntryProvider entryProvider) {
    this.exporter = exporter;
    this.entryProvider = entryProvider;
  }

  @Override
  public EdtAction run(@NotNull final ProgressScope progressScope, @NotNull final CancelToken cancelToken) {
    try {
      cancelToken.setBusy(true);
      progressScope.setText(DeleteTexts.getExportStartText());
      this.exporter.addSource(this.entryProvider);
      progressScope.setText(DeleteTexts.getExportDoneText());

      this.exporter.export(ProgressRanges.sub(progressScope, 1L, 10L, 10L), cancelToken);
    } catch (final IOException e) {
      LOG.error("", e);
      final String message = new TextWrapper(40, 50, 60).wrap("An I/O-error occurred.\n\nDetails:\n" + e.getMessage());
      return new EdtAction() {
        @Override
        public void runInEdt(final DialogDisplayer displayer) {
          ErrorDialogs.showError("Exporting files", message, null, false, displayer);
        }
      };
    } catch (final CancelException e) {
      // ignore
    }
    return null;
  }
}
