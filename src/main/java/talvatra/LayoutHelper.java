package talvatra;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Lays rows of cell texts out as a plain-text table for the clipboard: cells separated by tabs, one row a line, line breaks inside a cell turned into spaces. */
public final class LayoutHelper {

    /** The table of the rows (String[] each), the header line first when headers are given. */
    @NotNull
    public String toText(@NotNull String[] headers, @NotNull List rows) {
        StringBuilder text = new StringBuilder();
        // An empty header array gives no header line at all, not an empty line.
        if (headers.length > 0) {
            appendLine(text, headers);
        }
        for (Iterator it = rows.iterator(); it.hasNext(); ) {
            appendLine(text, (String[]) it.next());
        }
        return text.toString();
    }

    private static void appendLine(StringBuilder text, String[] cells) {
        for (int i = 0; i < cells.length; i++) {
            if (i > 0) {
                text.append('\t');
            }
            // Each run of CR, LF and tab becomes one space, and the ends are then trimmed:
            // "a\r\n\tb " becomes "a b".
            text.append(cells[i].replaceAll("[\\r\\n\\t]+", " ").trim());
        }
        text.append('\n');
    }
}
