package talvatra;

import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

/** Whether one side of a compare panel was edited since it was loaded or last saved. */
public final class EditorState {

    private final StyledText text;
    private String savedText;

    /** The text shown now counts as the saved one. */
    public EditorState(@NotNull StyledText text) {
        this.text = text;
        this.savedText = text.getText();
    }

    public boolean isModified() {
        // A disposed text counts as unmodified, since its text can no longer be read.
        return !text.isDisposed() && !text.getText().equals(savedText);
    }

    /** The text was saved as it is now. */
    public void markSaved(@NotNull String text) {
        // Takes the text as given, so pass the text that was written, not a later edit.
        savedText = text;
    }
}
