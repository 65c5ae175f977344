package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.FileDialog;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The type filters a file dialog offers, in order; the first is selected when the dialog opens. */
public final class FileFilterList {
    @NotNull
    private final List<FilterEntry> filters;

    private FileFilterList(@NotNull List<FilterEntry> filters) {
        this.filters = filters;
    }

    /**
     * The given filters in order: each a {@link FilterEntry} or a {@link FileTypeFilter}; null
     * entries are left out.
     */
    @NotNull
    public static FileFilterList of(@Nullable Object... filters) {
        List<FilterEntry> list = new ArrayList<>();
        if (filters != null) {
            for (Object filter : filters) {
                // A FileTypeFilter becomes an entry with its description and patterns.
                if (filter instanceof FileTypeFilter) {
                    FileTypeFilter type = (FileTypeFilter) filter;
                    list.add(new FilterEntry(type.getDescription(), type.getPatterns()));
                } else if (filter != null) {
                    // Any other non-null object fails here with a ClassCastException.
                    list.add((FilterEntry) filter);
                }
            }
        }
        // Unmodifiable, in the given order; no filters give an empty list.
        return new FileFilterList(Collections.unmodifiableList(list));
    }

    /** Sets the filters of the dialog. */
    public void apply(@NotNull FileDialog dialog) {
        // Parallel arrays: index i of names and patterns describes the same filter, as SWT pairs
        // them.
        String[] names = new String[filters.size()];
        String[] patterns = new String[filters.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = filters.get(i).getLabel();
            patterns[i] = filters.get(i).getPattern();
        }
        dialog.setFilterNames(names);
        dialog.setFilterExtensions(patterns);
    }
}
