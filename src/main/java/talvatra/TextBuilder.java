/*
 * Collects appended text into one buffer and records, for each appended piece, its offset, length,
 * and the style, bold flag and link target in force at that moment. The setters change only the
 * state used by later appends. getStyleRanges later turns the recorded pieces into SWT style
 * ranges. Indentation is written into the text itself and belongs to no piece.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects the styled text of a cell or details view: the plain text, and style ranges for its
 * styled pieces. A link's range carries its target as data and is underlined.
 */
public final class TextBuilder implements ProgressSink2 {
    /**
     * Written once per indent level, so it shifts the offsets of every later piece.
     */
    private static final String INDENT = "  ";

    private final StringBuilder text = new StringBuilder();
    private final List pieces = new ArrayList();
    /**
     * Style, bold and indent apply only to later appends; pieces already added keep the values
     * they were recorded with.
     */
    private MessageType style = MessageType.DEFAULT;
    private boolean bold;
    private int indent;

    @Override
    public void append(@NotNull String value) {
        add(value, null);
    }

    @Override
    public void setStyle(@NotNull MessageType style) {
        this.style = style;
    }

    @Override
    public void setBold(boolean bold) {
        this.bold = bold;
    }

    @Override
    public void setIndent(int level) {
        // Negative levels count as zero, so setIndent(-2) adds no indent.
        this.indent = Math.max(0, level);
    }

    @Override
    public void acceptLink(@NotNull String value, @NotNull String target) {
        add(value, target);
    }

    /** Removes all text, and the style goes back to plain. */
    public void clear() {
        text.setLength(0);
        pieces.clear();
        style = MessageType.DEFAULT;
        bold = false;
        indent = 0;
    }

    @NotNull
    public String getText() {
        return text.toString();
    }

    /** The style ranges of the text, with the colors of the control's display. */
    @NotNull
    public StyleRange[] getStyleRanges(@NotNull Control control) {
        Display display = control.getDisplay();
        List ranges = new ArrayList();
        for (Object o : pieces) {
            Piece piece = (Piece) o;
            // Pieces that are plain, not bold and not links get no range and keep the control's
            // defaults.
            if (piece.style == MessageType.DEFAULT && !piece.bold && piece.link == null) {
                continue;
            }
            StyleRange range = new StyleRange();
            range.start = piece.start;
            range.length = piece.length;
            // A link always takes the link color, whatever its style; colorOf may return null,
            // which leaves the default foreground.
            range.foreground = piece.link != null ? display.getSystemColor(SWT.COLOR_LINK_FOREGROUND) : colorOf(piece.style, display);
            // EMPHASIS is drawn bold even while bold is off.
            range.fontStyle = piece.bold || piece.style == MessageType.EMPHASIS ? SWT.BOLD : SWT.NORMAL;
            if (piece.link != null) {
                range.underline = true;
                range.data = piece.link;
            }
            ranges.add(range);
        }
        return (StyleRange[]) ranges.toArray(new StyleRange[0]);
    }

    private void add(String value, @Nullable String link) {
        // An empty value adds neither indent nor a piece.
        if (value.isEmpty()) {
            return;
        }
        // Indent is written only when an append starts a line, at an empty buffer or right after
        // '\n'. A '\n' inside one value does not indent what follows it, so at indent 2, appending
        // "a\nb" gives "    a\nb".
        if (indent > 0 && (text.length() == 0 || text.charAt(text.length() - 1) == '\n')) {
            for (int i = 0; i < indent; i++) {
                text.append(INDENT);
            }
        }
        // Taken after the indent is written, so the piece covers only the value.
        int start = text.length();
        text.append(value);
        pieces.add(new Piece(start, value.length(), style, bold, link));
    }

    @Nullable
    static Color colorOf(MessageType style, Display display) {
        // Styles not listed here, such as DEFAULT and EMPHASIS, get null.
        switch (style) {
            case SECONDARY:
            case DETAIL:
            case HINT:
                return display.getSystemColor(SWT.COLOR_DARK_GRAY);
            case DISABLED:
                return display.getSystemColor(SWT.COLOR_WIDGET_DISABLED_FOREGROUND);
            case HIGHLIGHT:
            case INFO:
            case MODIFIED:
                return display.getSystemColor(SWT.COLOR_DARK_BLUE);
            case WARNING:
            case DELETED:
                return display.getSystemColor(SWT.COLOR_DARK_RED);
            case ADDED:
                return display.getSystemColor(SWT.COLOR_DARK_GREEN);
            case MISSING:
                return display.getSystemColor(SWT.COLOR_DARK_YELLOW);
            default:
                return null;
        }
    }

    /** One appended piece of text and its style. */
    private static final class Piece {
        final int start;
        final int length;
        final MessageType style;
        final boolean bold;
        @Nullable
        final String link;

        Piece(int start, int length, MessageType style, boolean bold, @Nullable String link) {
            this.start = start;
            this.length = length;
            this.style = style;
            this.bold = bold;
            this.link = link;
        }
    }
}
