/*
 * Routes SWT paint, dispose and resize events from the text widget to its LongLineHighlighter.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class LongLineHighlighterListener implements Listener {
    final StyledText text;
    final LongLineHighlighter highlighter;

    LongLineHighlighterListener(LongLineHighlighter highlighter, StyledText text) {
        this.highlighter = highlighter;
        this.text = text;
    }

    @Override
    public void handleEvent(Event event) {
        if (event.type == SWT.Paint) {
            highlighter.paintLongLines(event.gc);
        } else if (event.type == SWT.Dispose) {
            highlighter.disposeColors();
        } else if (event.type == SWT.Resize) {
            // Colors are only created once the widget has been sized for the first time.
            text.removeListener(SWT.Resize, this);
            // Because the listener removes itself first, this runs only once: the first resize
            // marks the highlighter ready and reruns highlighting so that long lines receive their
            // tint.
            highlighter.ready = true;
            highlighter.highlightLongLines();
        }
    }
}
