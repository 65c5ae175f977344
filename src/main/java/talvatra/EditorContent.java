package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

/** The text of one side of a compare panel, as its controller reads it for saving and watches it for edits. */
public final class EditorContent {

    private final StyledText text;

    public EditorContent(@NotNull StyledText text) {
        this.text = text;
    }

    @NotNull
    public String getText() {
        return text.getText();
    }

    /** Calls the listener on every edit of the text. */
    public void addModifyListener(@NotNull Listener listener) {
        text.addListener(SWT.Modify, listener);
    }

    public void removeModifyListener(@NotNull Listener listener) {
        // Skipped once the widget is disposed, as SWT throws on calls to a disposed widget.
        if (!text.isDisposed()) {
            text.removeListener(SWT.Modify, listener);
        }
    }
}
