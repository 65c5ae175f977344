/*
 * Writes the HTML export to the file chosen in a save dialog and reports an IOException in an
 * error dialog. consume casts its argument to File and passes it to exportTo, which calls
 * HtmlTableExporter.writeHtml.
 */
package talvatra;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

class ExportCallback implements Consumer {
    final DialogDisplayer dialogDisplayer;
    final HtmlTableExporter exporter;

    ExportCallback(HtmlTableExporter exporter, DialogDisplayer dialogDisplayer) {
        this.exporter = exporter;
        this.dialogDisplayer = dialogDisplayer;
    }

    public void exportTo(final @NotNull File file) {
        try {
            this.exporter.writeHtml(file);
        } catch (IOException e) {
            // The message shows the absolute path of the failing file, and the details show the
            // exception's message.
            MessageDialogs.showError(
              "Export as HTML-File",
              "While writing the file"
                    + "\n" + file.getAbsolutePath()
                    + "\n" + "an error occurred.",
              "Details: " + e.getMessage(),
              false,
              this.dialogDisplayer);
        }
    }

    @Override
    public void consume(@NotNull Object object) {
        // An argument that is not a File throws ClassCastException.
        this.exportTo((File) object);
    }
}
