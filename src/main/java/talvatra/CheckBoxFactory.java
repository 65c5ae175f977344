package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * Makes the check boxes of options that belong to the full version: their labels are translated,
 * and while the licence in force does not open those features the boxes show but cannot be changed.
 */
public final class CheckBoxFactory {

    private final ViewContext licence;

    public CheckBoxFactory(@NotNull ViewContext licence) {
        this.licence = licence;
    }

    /** The label as shown on a box of this factory: translated. */
    @NotNull
    public static String create(@NotNull String label) {
        // The one-argument create only translates; the two-argument create makes the box.
        return Localizer.localize(label);
    }

    /** A box with the translated label, which can be changed only while the full version's features are open. */
    @NotNull
    public CheckBox create(@NotNull String label, @NotNull Composite parent) {
        CheckBox box = new CheckBox(create(label), parent);
        // The licence is read once, when the box is made; a box made while the features are closed
        // stays disabled until setEnabled is called.
        box.setEnabled(licence.isAvailable());
        return box;
    }

    @NotNull
    public CheckBox createCheckBox(@NotNull String label, @NotNull Composite parent) {
        return create(label, parent);
    }

    /** A drop-down choice with the translated label, which can be changed only while the full version's features are open. */
    @NotNull
    public ChoiceControl createCombo(@NotNull String label, @NotNull Composite parent) {
        // As with the check box, the licence is read only once, when the control is made.
        return new ChoiceControl(create(label), parent, licence.isAvailable());
    }
}
