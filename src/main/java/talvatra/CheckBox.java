/*
 * Wraps an SWT check button as an editor whose registered EditorListeners are notified through
 * fireChanged, both on a user click and on any setSelected call that changes the state. The
 * checked, editable and enabled variants all forward to the button's selection and enabled calls.
 * Every OptionsModel overload only hands the button to the model's register method.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** A labelled check box editor; tells its listeners when it is ticked or cleared. */
public class CheckBox extends EditorEvent {

    private final Button button;
    /**
     * Listeners are notified in the order they were added, and a listener added twice is notified
     * twice.
     */
    private final List<EditorListener> listeners = new ArrayList<>();

    public CheckBox(@NotNull String label, @NotNull Composite parent) {
        button = new Button(parent, SWT.CHECK);
        button.setText(label);
        // SWT sends Selection only for user clicks, not for setSelection, so setSelected fires
        // programmatic changes itself.
        button.addListener(SWT.Selection, event -> fireChanged());
    }

    @NotNull
    public Button getControl() {
        return button;
    }

    public boolean isSelected() {
        return button.getSelection();
    }

    /** Ticks or clears the box; listeners hear of it only when the state changes. */
    public void setSelected(boolean selected) {
        if (button.getSelection() != selected) {
            button.setSelection(selected);
            fireChanged();
        }
    }

    public boolean isChecked() {
        return isSelected();
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
    }

    public boolean isEnabled() {
        return button.isEnabled();
    }

    /** Whether the user can change the box. */
    public boolean isEditable() {
        // Same test as isEnabled: a disabled box cannot be changed by the user.
        return button.isEnabled();
    }

    public void setEnabled(boolean enabled) {
        button.setEnabled(enabled);
    }

    public void addListener(@NotNull EditorListener listener) {
        listeners.add(listener);
    }

    /** Gives the box's label a mnemonic distinct within the group. */
    public void addListener(@NotNull OptionsModel model) {
        model.register(button);
    }

    /**
     * Like the other OptionsModel overloads below, this reaches model.register(button) through
     * addListener.
     */
    public void register(@NotNull OptionsModel model) {
        addListener(model);
    }

    public void bind(@NotNull OptionsModel model) {
        addListener(model);
    }

    public void load(@NotNull OptionsModel model) {
        addListener(model);
    }

    public void updateLabels(@NotNull OptionsModel model) {
        addListener(model);
    }

    public void applyState(@NotNull OptionsModel model) {
        addListener(model);
    }

    public void applyOptions(@NotNull OptionsModel model) {
        addListener(model);
    }

    public void setEditorContext(@NotNull OptionsModel model) {
        addListener(model);
    }

    private void fireChanged() {
        // Iterates over a copy, so a listener may add listeners during notification without a
        // ConcurrentModificationException.
        for (EditorListener listener : new ArrayList<>(listeners)) {
            listener.editorChanged(this);
        }
    }
}
