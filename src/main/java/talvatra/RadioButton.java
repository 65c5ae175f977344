package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** A labelled radio button of a RadioButtonGroup; tells its listeners when it is selected or cleared. */
public class RadioButton extends EditorEvent {

    private final Button button;
    private final RadioButtonGroup group;
    private final List<EditorListener> listeners = new ArrayList<>();

    public RadioButton(@NotNull String label, @NotNull RadioButtonGroup group, @NotNull Composite parent) {
        this.group = group;
        // NO_RADIO_GROUP: the group, not the parent composite, decides which buttons exclude each other.
        button = new Button(parent, SWT.RADIO | SWT.NO_RADIO_GROUP);
        button.setText(label);
        // Registered inside the constructor, so the group can clear this button from here on,
        // before its listener is attached.
        group.add(this);
        button.addListener(SWT.Selection, event -> {
            // SWT sends a selection event to the cleared radio button as well; only the newly
            // selected one clears the rest.
            if (button.getSelection()) {
                group.selected(this);
            }
            // Fired for clearing too, so listeners hear of both buttons a click changes.
            fireChanged();
        });
    }

    /** Enables or disables all the buttons. */
    public static void toggle(boolean enabled, @NotNull RadioButton... buttons) {
        for (RadioButton button : buttons) {
            button.setEnabled(enabled);
        }
    }

    @NotNull
    public Button getControl() {
        return button;
    }

    @NotNull
    public String getLabel() {
        return button.getText();
    }

    public boolean isSelected() {
        return button.getSelection();
    }

    public boolean isChecked() {
        return isSelected();
    }

    /** Selects this button and clears the others of its group. */
    public void select() {
        setSelected(true);
    }

    /** Selects or clears the button; selecting clears the others of the group. Listeners hear only of changes. */
    public void setSelected(boolean selected) {
        // No change, no event. This also ends the chain when the group clears buttons that are
        // already clear.
        if (button.getSelection() == selected) {
            return;
        }
        // Setting the selection in code raises no SWT selection event, so fireChanged below is the
        // only notice.
        button.setSelection(selected);
        if (selected) {
            // Each other button the group clears fires its own change.
            group.selected(this);
        }
        fireChanged();
    }

    public void setEnabled(boolean enabled) {
        button.setEnabled(enabled);
    }

    public void addListener(@NotNull EditorListener listener) {
        listeners.add(listener);
    }

    /** Gives the button's label a mnemonic distinct within the group of labels. */
    public void addTo(@NotNull OptionsModel model) {
        model.register(button);
    }

    public void bind(@NotNull OptionsModel model) {
        addTo(model);
    }

    public void populate(@NotNull OptionsModel model) {
        addTo(model);
    }

    public void setStyle(@NotNull OptionsModel model) {
        addTo(model);
    }

    private void fireChanged() {
        // A copy, so a listener may add listeners while being notified.
        for (EditorListener listener : new ArrayList<>(listeners)) {
            listener.editorChanged(this);
        }
    }
}
