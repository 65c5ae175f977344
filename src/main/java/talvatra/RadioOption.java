package talvatra;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One option of a set of radio buttons. Made with a label alone it is a value that a RadioGroup shows under the label; made with a button group and parent it is a radio button of its own, exclusive within the group. */
public final class RadioOption implements Named2 {

    private final String label;
    @Nullable
    private final RadioButton button;

    /** A value for a RadioGroup, shown under the label. */
    public RadioOption(@NotNull String label) {
        this.label = label;
        // No button: this option only names a value that a RadioGroup shows.
        this.button = null;
    }

    /** A radio button in the parent, exclusive with the other buttons of the group. */
    public RadioOption(@NotNull String label, @NotNull RadioButtonGroup group, @NotNull Composite parent) {
        this.label = label;
        this.button = new RadioButton(label, group, parent);
    }

    @Override
    @NotNull
    public String getName() {
        return label;
    }

    /** The radio button, to place in a grid. */
    @NotNull
    public Button getControl() {
        return requireButton().getControl();
    }

    public void select() {
        requireButton().select();
    }

    public boolean isSelected() {
        return requireButton().isSelected();
    }

    /** Gives the button's label a mnemonic distinct within the dialog's labels. */
    public void setEditorContext(@NotNull OptionsModel model) {
        requireButton().addTo(model);
    }

    @Override
    public String toString() {
        // The label is also the text a list or group shows for the option.
        return label;
    }

    /**
     * Every button call goes through here, so an option made with a label alone fails on them
     * instead of reaching a null button.
     */
    private RadioButton requireButton() {
        Preconditions.check(button != null, "The option " + label + " has no button of its own");
        return button;
    }
}
