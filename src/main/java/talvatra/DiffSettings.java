package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The look of the compare panel: the text font and how the two sides' labels form its header. */
public final class DiffSettings {
    private final FontData textFont;
    private final TitleFormat titleFormat;

    public DiffSettings(@NotNull FontData textFont, @NotNull String titleSeparator) {
        this.textFont = textFont;
        this.titleFormat = new TitleFormat(titleSeparator);
    }

    /**
     * A monospaced font and " vs. " between the labels.
     */
    public DiffSettings() {
        this(new FontData("Monospace", 10, SWT.NORMAL), " vs. ");
    }

    /**
     * The font of the compared texts.
     */
    @NotNull
    public FontData getTextSettings() {
        return textFont;
    }

    @NotNull
    public TitleFormat getTitleFormat() {
        return titleFormat;
    }

    /** Joins the labels of the two sides into the header; a missing label is left out. */
    public static final class TitleFormat {
        private final String separator;

        TitleFormat(@NotNull String separator) {
            this.separator = separator;
        }

        @NotNull
        public String format(@Nullable String leftLabel, @Nullable String rightLabel) {
            // An empty left label counts as missing, so the right label is shown alone; with both
            // missing the header is empty.
            if (leftLabel == null || leftLabel.isEmpty()) {
                return rightLabel != null ? rightLabel : "";
            }
            // An empty right label gives the left label alone, with no separator.
            if (rightLabel == null || rightLabel.isEmpty()) {
                return leftLabel;
            }
            // For example "a.txt" and "b.txt" with the default separator give "a.txt vs. b.txt".
            return leftLabel + separator + rightLabel;
        }
    }
}
