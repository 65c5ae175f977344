/*
 * Reruns long-line highlighting over the whole text after each content change and after each full
 * replacement.
 */
package talvatra;

import org.eclipse.swt.custom.TextChangeListener;
import org.eclipse.swt.custom.TextChangedEvent;
import org.eclipse.swt.custom.TextChangingEvent;

class LongLineHighlighterTextListener implements TextChangeListener {
    final LongLineHighlighter highlighter;

    LongLineHighlighterTextListener(LongLineHighlighter highlighter) {
        this.highlighter = highlighter;
    }

    /**
     * Nothing is done before a change; line lengths are checked only once the new content is in
     * place.
     */
    public void textChanging(TextChangingEvent event) {
    }

    public void textChanged(TextChangedEvent event) {
        highlighter.highlightLongLines();
    }

    public void textSet(TextChangedEvent event) {
        highlighter.highlightLongLines();
    }
}
