package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A multi-line text field with an optional label above it. The text taken from it is trimmed of
 * the configured characters; listeners hear of every change the user makes.
 */
public abstract class TextPanel extends EditorEvent {

    /** The label, or null when the panel was created without label text. */
    @Nullable
    protected final Label label;
    /**
     * Holds EditorListeners.
     */
    private final List listeners = new ArrayList();
    /**
     * Until set, trimming removes nothing even while it is on.
     */
    private String trimChars = "";
    private boolean trim = true;
    private boolean editable = true;
    private boolean enabled = true;
    /**
     * The widget's own listeners are attached once, on the first addListener.
     */
    private boolean listening;

    protected TextPanel(@Nullable String labelText, @NotNull Composite parent) {
        if (labelText != null) {
            label = new Label(parent, SWT.NONE);
            // The label text is localized before it is shown.
            label.setText(Localizer.localize(labelText));
        } else {
            label = null;
        }
    }

    /** The text with line ends made uniform ("\n"); null stays null. */
    @Nullable
    public static String normalize(@Nullable String text) {
        // "\r\n" must be replaced before a lone "\r", or it would become two line breaks:
        // "a\r\nb\rc" gives "a\nb\nc".
        return text == null ? null : text.replace("\r\n", "\n").replace('\r', '\n');
    }

    public abstract void setText(@Nullable String text);

    /** The text as the widget holds it. */
    protected abstract String getText();

    /** Lets the widget report its changes through onTextChanged. */
    protected abstract void attachListeners();

    @NotNull
    public abstract Control getTextControl();

    /** Shows the enabled and editable state on the widgets. */
    protected abstract void updateEnabled();

    /** The characters trimmed from both ends of the taken text. */
    public void setTrimChars(@NotNull String trimChars) {
        this.trimChars = trimChars;
    }

    /** Whether the taken text is trimmed, and whether the user can edit the text. */
    public void setOptions(boolean trim, boolean editable) {
        this.trim = trim;
        this.editable = editable;
        // The widgets show the new state at once.
        updateEnabled();
    }

    /** True when the panel is enabled and its text may be edited. */
    public boolean isEditable() {
        // Both the enabled and the editable flags must be set.
        return enabled && editable;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateEnabled();
    }

    /** Shows the current state on the widgets again. */
    public void refresh() {
        updateEnabled();
    }

    @Override
    public void addListener(@NotNull EditorListener listener) {
        // clearListeners does not detach the widget listeners; later changes still reach
        // onTextChanged, with no one to tell.
        if (!listening) {
            listening = true;
            attachListeners();
        }
        listeners.add(listener);
    }

    public void setListener(@NotNull EditorListener listener) {
        addListener(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    /** Tells the listeners that the user changed the text. */
    protected void onTextChanged() {
        // Iterates over a copy, so a listener may add or clear listeners while it is being told.
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext(); ) {
            ((EditorListener) it.next()).editorChanged(this);
        }
    }

    @Nullable
    public Control getLabelControl() {
        return label;
    }

    /** Lets the label's mnemonic be chosen with the other labels of the window. */
    public void setContext(@NotNull OptionsModel model) {
        if (label != null) {
            model.register(label);
        }
    }

    /** The taken text without removing it, or null when it is empty. */
    @Nullable
    public String peekText() {
        String text = takeText();
        // Empty after trimming counts as no text: with " " as trim characters, "   " gives null.
        return text == null || text.isEmpty() ? null : text;
    }

    /** The text, trimmed of the trim characters unless trimming is off. */
    @Nullable
    public String takeText() {
        String text = getText();
        if (text == null || !trim) {
            return text;
        }
        int start = 0;
        int end = text.length();
        // With trim characters " \n", "  ab \n" gives "ab"; a text made only of trim characters
        // gives "".
        while (start < end && trimChars.indexOf(text.charAt(start)) >= 0) {
            start++;
        }
        // end > start keeps this loop from passing the first one.
        while (end > start && trimChars.indexOf(text.charAt(end - 1)) >= 0) {
            end--;
        }
        return text.substring(start, end);
    }
}
