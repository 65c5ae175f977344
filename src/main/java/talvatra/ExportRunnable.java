/*
 * Background step that runs after the export dialog is confirmed: it writes the chosen output
 * file, format and style sheet back into the report settings, picks the style sheet URL for the
 * format, gathers the entries and hands a LogExportTask to the action's change notifier.
 */
package talvatra;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

class ExportRunnable extends BackgroundTask {

    final ExportDialog dialog;
    final ReportSettings settings;
    final List entries;
    final ExportAction action;

    ExportRunnable(ExportAction exportAction, ExportDialog exportDialog, ReportSettings reportSettings, List list) {
        action = exportAction;
        dialog= exportDialog;
        settings=reportSettings;
        entries=list;
    }

    @Override
    protected void run() {

        // When the dialog's selection option is set, only the entries captured by the action are
        // exported; otherwise the action's loader supplies the list.
        final boolean exportSelection = dialog.isUseSelection();
        final File outputFile = dialog.getOutputFile();
        settings.setExportOutputFile(outputFile);

        final ExportFormat format = dialog.getFormat();
        settings.setExportFormat(format);

        final File styleSheetFile = dialog.getStyleSheetFile();
        settings.setExportStyleSheetFile(styleSheetFile);

        final URL styleSheet;
        // HTML and plain text use bundled style sheets, custom XSLT uses the user's file, and XML
        // is written without a transformation, so styleSheet stays null for it.
        if (format == ExportFormat.HTML) {

            styleSheet = action.stylesheetUrl("svn-log-html");

        } else if (format == ExportFormat.TEXT) {

            styleSheet = action.stylesheetUrl("svn-log-text");

        } else if (format == ExportFormat.XSLT) {

            try {
                // A chosen file that cannot be turned into a URL aborts the export with the error
                // wrapped in a FrameException.
                styleSheet = styleSheetFile.toURI().toURL();

            } catch (MalformedURLException e) {

                throw new FrameException(e);
            }

        } else {

            Assertions.require(format == ExportFormat.XML);
            styleSheet = null;
        }

        final boolean includeChildren = dialog.isIncludeChildren();

        // Collect the entries to export
        final List allEntries = new ArrayList(exportSelection
                ? entries
                : action.loader.createRevisionInfoPane());
        // Export them
        action.runner.publish(new LogExportTask(allEntries, includeChildren, styleSheet, outputFile));
    }
}
