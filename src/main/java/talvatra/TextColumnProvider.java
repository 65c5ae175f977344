package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A text column whose subclass turns each row into its text, or null for a row with no text (shown empty). */
public abstract class TextColumnProvider<T> extends TextColumn<T> {
    protected TextColumnProvider(@NotNull String header) {
        super(header);
    }

    @Override
    public String getSortName(@NotNull T item) {
        String text = formatRoot(item);
        // A null text becomes "", so getSortName and everything built on it never return null.
        return text != null ? text : "";
    }

    /** The row's text, or null when it has none. */
    @Nullable
    public abstract String formatRoot(@NotNull T item);
}
