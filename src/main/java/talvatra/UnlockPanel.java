/*
 * Dialog with one check box for the unlock command. createControl builds the box inside a grid.
 * applyChecked copies the box's state into checked before the base class continues. isChecked
 * returns that copy, so it reports the state at the time of apply, not the live box.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class UnlockPanel extends ChoiceDialogBase {
    private CheckBox checkBox;
    private boolean checked;

    public UnlockPanel(@NotNull DialogDisplayer displayer) {
        // The style value is passed to the base dialog as given.
        super(268437600, displayer);
        initDialog();
        setTitle(UnlockStrings.getTitle());
        getHintLabel().setText(UnlockStrings.getHint());
    }

    @Override
    @NotNull
    protected Control createControl(@NotNull Composite parent) {
        Composite panel = SwtUtil.createComposite(parent);
        checkBox = new CheckBox(UnlockStrings.getCheckBoxLabel(), panel);
        checkBox.addListener(listener);

        GridBuilder grid = GridBuilder.create(panel);
        grid.expand();
        grid.compact();
        grid.add(checkBox.getControl(), 0, 0);

        return panel;
    }

    @Override
    protected void applyChecked() {
        // The box's state is copied before super.applyChecked runs.
        checked = checkBox.isChecked();
        super.applyChecked();
    }

    public boolean isChecked() {
        return checked;
    }
}
