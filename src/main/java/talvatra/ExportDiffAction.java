/*
 * Asks for a target file, builds the page from the panel's two texts and its list of differences,
 * and writes it as UTF-8. toHtml splits each text into lines and turns each difference's line
 * ranges into per-line flags through mark. It then emits one table row per line index, with cell
 * padding the shorter side and escape quoting every text taken from the panel or the names.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/** Saves the two texts of a compare window side by side as an HTML page, with the differing lines marked. */
public final class ExportDiffAction extends Action {
    private final DiffPanel panel;
    private final String leftName;
    private final String rightName;
    private final DialogDisplayer displayer;

    public ExportDiffAction(@NotNull DiffPanel panel, @NotNull String leftName, @NotNull String rightName, @NotNull DialogDisplayer displayer) {
        super(Localizer.localize("Export as HTML..."));
        this.panel = panel;
        this.leftName = leftName;
        this.rightName = rightName;
        this.displayer = displayer;
    }

    @Override
    protected void perform() {
        // The displayer's shell is preferred; without one the dialog is parented to the compare
        // panel's shell.
        Shell shell = displayer.getShell() != null ? displayer.getShell() : panel.getControl().getShell();
        FileDialog dialog = new FileDialog(shell, SWT.SAVE);
        dialog.setFilterExtensions(new String[]{"*.html", "*"});
        dialog.setFilterNames(new String[]{"HTML Files (*.html)", "All Files"});
        dialog.setFileName("compare.html");
        // With overwrite on, the SWT dialog itself asks before replacing an existing file.
        dialog.setOverwrite(true);
        String path = dialog.open();
        // A null path means the user cancelled the dialog.
        if (path == null) {
            return;
        }
        try {
            // UTF-8 here matches the charset the page declares in its meta tag.
            Files.write(new File(path).toPath(), toHtml().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            MessageDialogs.showError(Localizer.localize("Export as HTML"), "Could not write " + path + ".", e.getMessage(), false, displayer);
        }
    }

    /** The page: a table of the left and right lines, differing lines on a colored background. */
    @NotNull
    String toHtml() {
        // Splitting at any of the three line endings with limit -1 keeps trailing empty lines: a
        // then a line break then b then a line break gives three entries, the last one empty, so
        // the page shows a final empty row.
        String[] left = panel.getLeftText().split("\r\n|\r|\n", -1);
        String[] right = panel.getRightText().split("\r\n|\r|\n", -1);
        boolean[] leftChanged = new boolean[left.length];
        boolean[] rightChanged = new boolean[right.length];
        List differences = panel.getDifferences();
        for (Iterator iterator = differences.iterator(); iterator.hasNext(); ) {
            // Each difference holds the start and end line of the left side, then of the right
            // side; mark treats each end as exclusive.
            int[] difference = (int[]) iterator.next();
            mark(leftChanged, difference[0], difference[1]);
            mark(rightChanged, difference[2], difference[3]);
        }
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>").append(escape(leftName)).append(" vs. ")
                .append(escape(rightName)).append("</title>\n<style>td{font-family:monospace;white-space:pre;vertical-align:top}"
                + ".changed{background:#ffecc8}</style></head><body>\n<table>\n<tr><th>").append(escape(leftName)).append("</th><th>")
                .append(escape(rightName)).append("</th></tr>\n");
        // Rows run to the longer text: with 3 left and 5 right lines, rows 3 and 4 get an empty
        // left cell.
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            html.append("<tr>");
            cell(html, left, leftChanged, i);
            cell(html, right, rightChanged, i);
            html.append("</tr>\n");
        }
        html.append("</table>\n</body></html>\n");
        return html.toString();
    }

    private static void mark(boolean[] changed, int start, int end) {
        // Lines past the text are skipped, so a range reaching beyond the split lines cannot
        // overflow the array.
        for (int line = start; line < end && line < changed.length; line++) {
            changed[line] = true;
        }
    }

    private static void cell(StringBuilder html, String[] lines, boolean[] changed, int index) {
        if (index >= lines.length) {
            html.append("<td></td>");
        } else {
            html.append(changed[index] ? "<td class=\"changed\">" : "<td>").append(escape(lines[index])).append("</td>");
        }
    }

    private static String escape(String text) {
        // The ampersand is replaced first so the entities added after it are not escaped again:
        // <a&b> becomes &lt;a&amp;b&gt;.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
