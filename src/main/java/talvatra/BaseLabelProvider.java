package talvatra;

import org.jetbrains.annotations.NotNull;

/** A plain text column of a check list: a header, and each row's text from getColumnText or label. */
public abstract class BaseLabelProvider extends AbstractLabelRenderer {

    protected BaseLabelProvider(@NotNull String header) {
        super(header);
    }

    /** The text of the row's cell; by default the row itself as text. */
    public String getColumnText(@NotNull Object item) {
        return String.valueOf(item);
    }

    @Override
    protected String getText(@NotNull Object item) {
        // Rows are rendered through getColumnText, so subclasses override that rather than
        // getText.
        return getColumnText(item);
    }
}
