package talvatra;

import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/** Puts plain text on the system clipboard. */
public final class Clipboard {

    private Clipboard() {
    }

    /** Replaces the clipboard's content with the text; an empty text leaves the clipboard as it is, since SWT refuses empty data. */
    public static void setText(@NotNull String text, @NotNull Display display) {
        if (text.isEmpty()) {
            return;
        }
        // A clipboard per call, disposed in finally so its native resources are released even when
        // setting the contents fails.
        org.eclipse.swt.dnd.Clipboard clipboard = new org.eclipse.swt.dnd.Clipboard(display);
        try {
            clipboard.setContents(new Object[] {text}, new Transfer[] {TextTransfer.getInstance()});
        } finally {
            clipboard.dispose();
        }
    }

    /**
     * Another name for setText; an empty text is likewise ignored.
     */
    public static void copy(@NotNull String text, @NotNull Display display) {
        setText(text, display);
    }
}
