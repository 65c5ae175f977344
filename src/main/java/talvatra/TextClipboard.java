package talvatra;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/** Puts text on the system clipboard. */
final class TextClipboard {

    private TextClipboard() {
    }

    /**
     * Replaces the clipboard's content with the text; an empty text clears the clipboard, since
     * SWT does not take empty text.
     */
    static void copy(@NotNull String text, @NotNull Display display) {
        // A clipboard is created per call and disposed in finally, so its native resources are
        // freed even if setting the contents throws.
        Clipboard clipboard = new Clipboard(display);
        try {
            if (text.isEmpty()) {
                clipboard.clearContents();
            } else {
                clipboard.setContents(new Object[]{text}, new Transfer[]{TextTransfer.getInstance()});
            }
        } finally {
            clipboard.dispose();
        }
    }
}
