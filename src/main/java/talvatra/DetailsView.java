package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A read-only styled text that shows a header and details, such as a revision's message and its
 * author and date. A click on a link opens its target.
 */
public final class DetailsView {
    private final StyledText text;
    @Nullable
    private HeaderData header;
    @Nullable
    private DetailsData details;

    /** With wrap the lines are wrapped at the view's width. */
    public DetailsView(@NotNull Composite parent, boolean wrap) {
        text = new StyledText(parent, SWT.READ_ONLY | SWT.MULTI | (wrap ? SWT.WRAP : SWT.NONE));
        // Only a release of the left button follows a link.
        text.addListener(SWT.MouseUp, event -> {
            if (event.button != 1) {
                return;
            }
            String target = linkAt(new Point(event.x, event.y));
            if (target != null) {
                // Program.launch hands the target to the system's default handler.
                Program.launch(target);
            }
        });
    }

    @NotNull
    public StyledText getTextWidget() {
        return text;
    }

    /** Shows the header above the details; null shows none. */
    public void setHeader(@Nullable HeaderData header) {
        this.header = header;
        render();
    }

    public void setDetails(@Nullable DetailsData details) {
        this.details = details;
        render();
    }

    /** Shows the text and styles of the builder, in place of header and details. */
    public void setContent(@NotNull TextBuilder builder) {
        // Content set after the widget is gone is dropped.
        if (text.isDisposed()) {
            return;
        }
        text.setText(builder.getText());
        // The text must be set first: StyledText rejects style ranges that lie outside its current
        // text.
        text.setStyleRanges(builder.getStyleRanges(text));
    }

    public void clear() {
        header = null;
        details = null;
        render();
    }

    private void render() {
        TextBuilder builder = new TextBuilder();
        if (header != null) {
            header.setContent(builder);
        }
        if (details != null) {
            // The blank line goes between header and details only when the header wrote something.
            if (!builder.getText().isEmpty()) {
                builder.append("\n\n");
            }
            details.setContent(builder);
        }
        setContent(builder);
    }

    @Nullable
    private String linkAt(Point point) {
        int offset;
        try {
            // getOffsetAtPoint throws when no character lies under the point, e.g. past the end of
            // a line; that means there is no link.
            offset = text.getOffsetAtPoint(point);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (offset < 0) {
            return null;
        }
        StyleRange range = text.getStyleRangeAtOffset(offset);
        // A link is a style range whose data is a String; any other data is ignored.
        return range != null && range.data instanceof String ? (String) range.data : null;
    }
}
