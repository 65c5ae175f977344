package talvatra;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The text part of a filter panel: keeps the rows whose text in the panel's column contains the
 * typed pattern ('*' and '?' as wildcards).
 */
final class FilterTextHandler implements Predicate {
    private final FilterPanel panel;
    @Nullable
    private TextMatcher matcher;

    FilterTextHandler(@NotNull FilterPanel panel) {
        this.panel = panel;
    }

    /** Filters by the pattern; an empty pattern shows every row. */
    void setPattern(@NotNull String pattern) {
        String trimmed = pattern.trim();
        matcher = trimmed.isEmpty() ? null : new WildcardMatcher("*" + trimmed + "*");
        panel.table.refresh();
    }

    boolean isActive() {
        return matcher != null;
    }

    @Override
    public boolean test(Object row) {
        return matcher == null || FilterPanel.matchesFilter(panel.column.label(row), matcher);
    }
}
