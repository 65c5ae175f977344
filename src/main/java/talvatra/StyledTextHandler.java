package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;

/**
 * Gives a styled text field the keys users expect of a text field: the platform's select-all key
 * selects all text, and Tab leaves the field instead of inserting a tab.
 */
public final class StyledTextHandler {

    private final StyledText text;

    public StyledTextHandler(@NotNull StyledText text) {
        this.text = text;
        text.addListener(SWT.KeyDown, this::keyPressed);
        text.addListener(SWT.Traverse, this::traverse);
    }

    private void keyPressed(Event event) {
        // Only MOD1 alone counts, so Shift+MOD1+A is left to the widget. MOD1 is Command on macOS
        // and Ctrl elsewhere.
        if ((event.stateMask & SWT.MODIFIER_MASK) == SWT.MOD1 && (event.keyCode == 'a' || event.keyCode == 'A')) {
            text.selectAll();
            // Clearing doit keeps the widget from also handling the key.
            event.doit = false;
        }
    }

    private void traverse(Event event) {
        if (event.detail == SWT.TRAVERSE_TAB_NEXT || event.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
            // Setting doit lets Tab move the focus instead of inserting a tab into the text.
            event.doit = true;
        }
    }
}
