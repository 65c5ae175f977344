package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The text part of a filter panel: the table shows the rows the panel's owner finds for the typed
 * text, and every row while the text is empty.
 */
final class FilterTextHandler {
    private final FilterPanel panel;
    @Nullable
    private String pattern;

    FilterTextHandler(@NotNull FilterPanel panel) {
        this.panel = panel;
    }

    /** Searches for the text; blanks show every row. */
    void setPattern(@NotNull String text) {
        String trimmed = text.trim();
        // A blank text gives a null pattern, so the search is made for every row.
        pattern = trimmed.isEmpty() ? null : trimmed;
        apply();
    }

    boolean isActive() {
        return pattern != null;
    }

    /** Searches again with the current text, as after the searched fields changed. */
    void apply() {
        // Each call searches anew and replaces the table's rows rather than narrowing the rows
        // already shown.
        List rows = new ListProvider(panel).search(pattern, false);
        panel.table.setItems(rows);
    }
}
