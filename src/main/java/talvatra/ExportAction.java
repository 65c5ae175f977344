/*
 * Menu action that exports log entries. create yields no action when the context's config store is
 * disabled, the action is enabled only for a non-empty selection, and performing it opens an
 * export dialog seeded with the saved report settings. The dialog then runs an ExportRunnable,
 * which calls back into stylesheetUrl to find bundled style sheets and uses the loader and runner
 * held here.
 */
package talvatra;

import java.io.File;
import java.net.URL;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ExportAction extends ActionBase<CommandSelection> {

    private final DialogDisplayer settings;
    final LogDialog loader;
    final ChangeNotifier runner;

    /**
     * Returns null instead of an action when the config store reports itself disabled, so callers
     * must check the result before using it.
     */
    @Nullable
    public static ExportAction create(@NotNull final CommandSelection selection,
                                      final LogDialog loader,
                                      final ChangeNotifier runner, final DialogDisplayer settings) {

        if (!selection.getContext().getConfigStore().isEnabled()) {
            return null;
        }

        return new ExportAction(selection, loader, runner, settings);
    }

    private ExportAction(@NotNull final CommandSelection selection, final LogDialog loader, final ChangeNotifier runner, final DialogDisplayer settings) {
        super(selection);
        this.runner = runner;
        this.loader = loader;
        this.settings = settings;
        init();
    }

    @Override
    protected boolean isEnabled(@NotNull final CommandSelection selection) {
        return !selection.isEmpty();
    }

    @Override
    protected void perform(@NotNull final CommandSelection selection) {

        final ReportSettings reportSettings = selection.getContext().getEnvironment().getReportSettings();
        // The entries are listed before the dialog opens, so exporting the selection uses the
        // selection as it was when the action fired.
        final List entries = selection.listEntries(false);

        Threads.assertEdt();

        final File target1 = reportSettings.getExportOutputFile();
        final ExportFormat format = reportSettings.getExportFormat();
        final File styleSheet1 = reportSettings.getExportStyleSheetFile();

        // The saved output file, format and style sheet are passed to the dialog, and the fifth
        // argument tells it whether any entries are selected.
        final ExportDialog action = new ExportDialog(target1, false, format, styleSheet1, entries.size() > 0, settings);

        action.show(new ExportRunnable(this, action, reportSettings, entries));
    }

    final URL stylesheetUrl(final String mode) {

        // Resolves a bundled style sheet by name, e.g. "svn-log-html" becomes
        // "/talvatra/svn-log-html.xsl"; absent resources fail the require.
        final URL source = getClass().getResource("/talvatra/" + mode + ".xsl");
        Assertions.require(source);
        return source;
    }
}
