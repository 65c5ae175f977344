package talvatra;

import org.eclipse.swt.widgets.FileDialog;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Up to three file type filters of a file chooser's dialog, in order; the first is selected when it opens. */
public final class FileFilters {

    private final FileFilterList filters;

    private FileFilters(@NotNull FileFilterList filters) {
        this.filters = filters;
    }

    /** The filters given; null ones are left out. */
    @NotNull
    public static FileFilters create(@Nullable FilterEntry first, @Nullable FilterEntry second, @Nullable FilterEntry third) {
        // Nulls are skipped, so create(null, b, null) offers just b, selected when the dialog
        // opens.
        return new FileFilters(FileFilterList.of(first, second, third));
    }

    /** Sets the filters of the dialog. */
    public void apply(@NotNull FileDialog dialog) {
        filters.apply(dialog);
    }
}
