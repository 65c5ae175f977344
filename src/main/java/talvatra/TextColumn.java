package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A column that shows one line of text per row and sorts rows by that text. */
public abstract class TextColumn<T> extends ItemRenderer<T> {
    protected TextColumn(@NotNull String header) {
        super(header);
    }

    @Override
    protected String getText(@NotNull T item) {
        return formatValue(item);
    }

    public String formatValue(@NotNull T item) {
        return describeValue(item);
    }

    public String describeValue(@NotNull T item) {
        return toText(item);
    }

    public String toText(@NotNull T item) {
        return formatObject(item);
    }

    public String formatObject(@NotNull T item) {
        return getSortName(item);
    }

    /** The text the row is shown and sorted by; the row's own string form unless overridden. */
    public String getSortName(@NotNull T item) {
        return String.valueOf(item);
    }

    /** Appends the cell text to a rich-text sink. */
    public void appendText(@NotNull T item, @NotNull ProgressSink2 sink) {
        sink.append(label(item));
    }

    @Override
    public void formatText(@NotNull T item, boolean edit, @NotNull ProgressSink2 sink) {
        appendText(item, sink);
    }

    @Override
    public void render(@NotNull T item, @NotNull CellContext context, @NotNull ProgressSink2 sink) {
        appendText(item, sink);
    }

    /** Icon shown before the text; none unless overridden. */
    @Nullable
    public CellValue getIcon(@NotNull T item) {
        return null;
    }

    @Override
    @Nullable
    public CellValue getIcon(@NotNull T item, @NotNull CellContext context) {
        // The context is ignored; subclasses override the one-argument form.
        return getIcon(item);
    }

    @Override
    public int compare(@NotNull T item1, @NotNull T item2, boolean ascending) {
        return compareEntries(item1, item2, ascending);
    }

    public int compareEntries(@NotNull T item1, @NotNull T item2, boolean ascending) {
        return compareObjects(item1, item2, ascending);
    }

    /** Compares the rows' texts, ignoring case, then with case, in the given direction. */
    public int compareObjects(@NotNull T item1, @NotNull T item2, boolean ascending) {
        String text1 = label(item1);
        String text2 = label(item2);
        // Case is ignored first, so "apple" sorts next to "Apple". compareTo then fixes the order
        // of such pairs, putting "Apple" before "apple".
        int result = text1.compareToIgnoreCase(text2);
        if (result == 0) {
            result = text1.compareTo(text2);
        }
        // Descending order negates the result; equal texts stay at 0.
        return ascending ? result : -result;
    }
}
