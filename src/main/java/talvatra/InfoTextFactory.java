package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/** Makes the explaining text at the top of a panel: a label in the given font, its lines broken to fit the wrap width. */
public final class InfoTextFactory {

    private InfoTextFactory() {
    }

    /** A label showing the text, each line at most wrapWidth pixels wide (a single long word excepted). */
    @NotNull
    public static Label create(@NotNull String text, @NotNull Font font, int wrapWidth, @NotNull Composite parent) {
        Label label = new Label(parent, SWT.LEFT);
        label.setFont(font);
        // The text is measured with a GC set to the label's own font. Otherwise the line widths
        // would not match what is drawn.
        GC gc = new GC(label);
        try {
            gc.setFont(font);
            label.setText(wrap(text, wrapWidth, gc));
        } finally {
            gc.dispose();
        }
        return label;
    }

    /** Breaks each paragraph of the text between words so that no line is wider than the width. */
    @NotNull
    private static String wrap(@NotNull String text, int width, @NotNull GC gc) {
        StringBuilder result = new StringBuilder();
        // The limit -1 keeps trailing empty paragraphs, so "a\n" still ends with a line break.
        String[] paragraphs = text.split("\n", -1);
        for (int p = 0; p < paragraphs.length; p++) {
            if (p > 0) {
                result.append('\n');
            }
            StringBuilder line = new StringBuilder();
            // Repeated spaces give empty words, which are joined back, so the original spacing
            // survives.
            for (String word : paragraphs[p].split(" ")) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                // A word that starts a line is always kept, even when it alone is wider than
                // width. That is the long-word exception.
                if (line.length() > 0 && gc.textExtent(candidate).x > width) {
                    result.append(line).append('\n');
                    line.setLength(0);
                    line.append(word);
                } else {
                    line.setLength(0);
                    line.append(candidate);
                }
            }
            result.append(line);
        }
        return result.toString();
    }
}
