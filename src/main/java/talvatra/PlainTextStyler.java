package talvatra;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;

/** Styles the texts of a compare viewer as plain text: no syntax colouring, only the changed parts of lines are marked. */
public class PlainTextStyler {

    /** Marks the edits of one line with the colour; the rest of the line keeps the default style. */
    public void styleLine(@NotNull StyledText text, int line, @NotNull List edits, @NotNull Color changeColor) {
        // A line past the end of the widget's text is skipped rather than passed to
        // getOffsetAtLine.
        if (line >= text.getLineCount()) {
            return;
        }
        int offset = text.getOffsetAtLine(line);
        int length = text.getLine(line).length();
        for (Iterator iterator = edits.iterator(); iterator.hasNext();) {
            Edit edit = (Edit) iterator.next();
            // Edit bounds are clamped to the line's length, so an edit reaching past the line end
            // marks only up to it; e.g. length 10, edit 8..15 marks 8..10.
            int start = Math.min(edit.getStart(), length);
            int end = Math.min(edit.getEnd(), length);
            // Empty or clamped-away ranges and insignificant edits stay unstyled.
            if (end > start && edit.isSignificant()) {
                // Edit offsets are line-relative, hence the line offset is added; the null
                // foreground keeps the default text colour.
                StyleRange range = new StyleRange(offset + start, end - start, null, changeColor);
                text.setStyleRange(range);
            }
        }
    }
}
