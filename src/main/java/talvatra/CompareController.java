package talvatra;

import java.io.IOException;

import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The save action of a file compare window: it follows the edits of the one writable side, saves
 * that side through its writer with the side's line separators, and holds back work such as
 * closing or reloading while edits are unsaved.
 */
public final class CompareController extends Action {

    private final AbstractCompareView view;
    private final DialogDisplayer displayer;
    private final Listener modifyListener;

    private EditorContent content;
    private EditorState state;
    private ContentWriter writer;
    private LineSeparatorType lineSeparator;
    private boolean busy;

    public CompareController(@NotNull AbstractCompareView view, @NotNull DialogDisplayer displayer) {
        super("Save");
        this.view = view;
        this.displayer = displayer;
        // After each edit the view is marked modified only while unsaved edits remain, and the
        // action is refreshed.
        this.modifyListener = event -> {
            CompareController.this.view.setModified(isReady());
            refresh();
        };
        setEnabled(false);
    }

    /**
     * Binds the writable side after a load; all null when no side can be written or loading
     * failed.
     */
    public void syncLayout(@Nullable EditorContent content, @Nullable EditorState state, @Nullable ContentWriter writer, @Nullable LineSeparatorType lineSeparator) {
        // Detach from the previous content first, else its edits would keep driving this action.
        if (this.content != null) {
            this.content.removeModifyListener(modifyListener);
        }
        this.content = content;
        this.state = state;
        this.writer = writer;
        this.lineSeparator = lineSeparator;
        if (content != null) {
            content.addModifyListener(modifyListener);
        }
        // Saving needs all three; the line separator may stay null.
        setEnabled(writer != null && content != null && state != null);
    }

    /** Whether a save is running. */
    public boolean isBusy() {
        return busy;
    }

    /** Whether the writable side has edits that are not saved yet. */
    public boolean isReady() {
        return writer != null && state != null && state.isModified();
    }

    /**
     * Runs the work once the unsaved edits are out of the way: at once when there are none,
     * after the user agreed to drop them otherwise; when the user keeps them, the work is dropped.
     */
    public void runLater(@NotNull Runnable runnable) {
        if (isReady() && !MessageDialogs.confirm("Unsaved Changes", "The file has been modified. Discard the changes?", null, "Discard", true, displayer)) {
            return;
        }
        runnable.run();
    }

    @Override
    protected boolean isEnabled() {
        // Disabled while a save runs and when nothing is unsaved.
        return super.isEnabled() && !busy && isReady();
    }

    /**
     * Saves the writable side; the text goes out with the line separator it was loaded with, a
     * text with mixed separators as it is.
     */
    @Override
    protected void perform() {
        String text = content.getText();
        String separator = lineSeparator != null ? lineSeparator.getSeparator() : null;
        // E.g. with separator "\r\n", "a\nb\rc" becomes "a\r\nb\r\nc"; "\r\n" is matched before
        // "\r" and "\n", so it becomes one separator, not two.
        String saved = separator != null ? text.replaceAll("\r\n|\r|\n", separator) : text;
        // Set before writing, so isEnabled is false while the save runs.
        busy = true;
        try {
            writer.write(CharUtil.of(saved), lineSeparator != null ? lineSeparator : FileKind.NONE);
            // The state gets the text as edited, not the converted text written out.
            state.markSaved(text);
            view.setModified(false);
        }
        catch (IOException e) {
            // On failure the edits stay unsaved and the view stays modified.
            MessageDialogs.showError("Save", "The file could not be saved: " + e.getMessage(), null, false, displayer);
        }
        finally {
            // Cleared on failure too, so Save can be used again.
            busy = false;
            refresh();
        }
    }
}
