/*
 * Attaches a line-style listener to StyledText widgets that works out colour ranges for each line
 * as it is drawn. install and uninstall keep one listener per widget, so installing twice does
 * nothing and uninstall removes the same listener that was added. styleLine makes a single
 * left-to-right scan and returns ranges in ascending order, with offsets absolute in the widget.
 * It keeps no state across lines, so a block comment spanning several lines is coloured only on
 * its first line.
 */
package talvatra;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.LineStyleListener;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/** Colours the text of source-file viewers line by line: comments ("//", "#" at a line start, and block comments within a line), string and character literals, and numbers. Other text keeps the viewer's default style. */
public final class SyntaxHighlighter {
    /**
     * Maps each widget, by identity, to the listener installed on it; the same listener object is
     * needed again to remove it.
     */
    private final Map listeners = new IdentityHashMap();

    /** The style of text the highlighter leaves alone. */
    @NotNull
    public TextStyle getDefaultStyle() {
        return MessageType.DEFAULT;
    }

    public void install(@NotNull StyledText text) {
        if (listeners.containsKey(text)) {
            return;
        }
        LineStyleListener listener = event -> event.styles = styleLine(event.lineText, event.lineOffset, text.getDisplay());
        listeners.put(text, listener);
        text.addLineStyleListener(listener);
        // Redraws so that lines already on screen get coloured, since the listener runs only as
        // lines are painted.
        text.redraw();
    }

    public void uninstall(@NotNull StyledText text) {
        LineStyleListener listener = (LineStyleListener) listeners.remove(text);
        // For a disposed widget only the map entry is dropped; removal and redraw are skipped.
        if (listener != null && !text.isDisposed()) {
            text.removeLineStyleListener(listener);
            text.redraw();
        }
    }

    private static StyleRange[] styleLine(String line, int offset, Display display) {
        Color comment = display.getSystemColor(SWT.COLOR_DARK_GREEN);
        Color literal = display.getSystemColor(SWT.COLOR_DARK_BLUE);
        Color number = display.getSystemColor(SWT.COLOR_DARK_MAGENTA);
        List ranges = new ArrayList();
        String trimmed = line.trim();
        // A line whose first non-blank character is '#', followed by nothing, a space or '!', is a
        // comment from the '#' to the end; '#include' is not, as its next character is a letter.
        if (trimmed.startsWith("#") && (trimmed.length() == 1 || trimmed.charAt(1) == ' ' || trimmed.charAt(1) == '!')) {
            // Only whitespace precedes the trimmed start, so the first '#' is the one that opens
            // the comment.
            int start = line.indexOf('#');
            ranges.add(new StyleRange(offset + start, line.length() - start, comment, null));
            return (StyleRange[]) ranges.toArray(new StyleRange[0]);
        }
        int i = 0;
        while (i < line.length()) {
            char c = line.charAt(i);
            // A '//' reached outside a literal or block comment makes the rest of the line one
            // comment range and ends the scan.
            if (c == '/' && i + 1 < line.length() && line.charAt(i + 1) == '/') {
                ranges.add(new StyleRange(offset + i, line.length() - i, comment, null));
                break;
            }
            if (c == '/' && i + 1 < line.length() && line.charAt(i + 1) == '*') {
                int end = line.indexOf("*/", i + 2);
                int stop = end >= 0 ? end + 2 : line.length();
                ranges.add(new StyleRange(offset + i, stop - i, comment, null));
                i = stop;
                continue;
            }
            if (c == '"' || c == '\'') {
                int j = i + 1;
                while (j < line.length() && line.charAt(j) != c) {
                    // A backslash skips the next character, so an escaped quote does not end the
                    // literal; j may step past the end, and the min below caps it.
                    j += line.charAt(j) == '\\' ? 2 : 1;
                }
                // An unterminated literal runs to the end of the line.
                int stop = Math.min(j + 1, line.length());
                ranges.add(new StyleRange(offset + i, stop - i, literal, null));
                i = stop;
                continue;
            }
            // A digit starts a number only at line start or after a character that is not a
            // letter, digit or underscore. The number then runs over letters, digits and dots, so
            // '0x1F' and '3.14f' each become one range.
            if (Character.isDigit(c) && (i == 0 || !Character.isLetterOrDigit(line.charAt(i - 1)) && line.charAt(i - 1) != '_')) {
                int j = i + 1;
                while (j < line.length() && (Character.isLetterOrDigit(line.charAt(j)) || line.charAt(j) == '.')) {
                    j++;
                }
                ranges.add(new StyleRange(offset + i, j - i, number, null));
                i = j;
                continue;
            }
            // Identifiers are skipped whole, so the '2' in 'x2' is never taken for a number.
            if (Character.isLetter(c) || c == '_') {
                while (i < line.length() && (Character.isLetterOrDigit(line.charAt(i)) || line.charAt(i) == '_')) {
                    i++;
                }
                continue;
            }
            i++;
        }
        return (StyleRange[]) ranges.toArray(new StyleRange[0]);
    }
}
