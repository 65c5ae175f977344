/*
 * Builds a small composite holding a label and, optionally, a control from a factory in a row
 * below it; setLabelText changes the label afterwards. build must run first, since it creates the
 * label and container that setLabelText uses.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LabelRowBuilder
{
    private Label label;
    private Composite container;

    public void setLabelText(@NotNull final String text) {
        if (text == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        this.label.setText(text);
        // Relayout so the container sizes the label to its new text.
        this.container.layout();
    }

    public Composite build(@Nullable final ChoiceModel choiceModel, @Nullable final ComponentFactory componentFactory, @NotNull final Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        this.container = SwtUtil.createComposite(composite);
        this.label = new Label(this.container, 16384);
        final GridBuilder grid = GridBuilder.create(this.container);
        grid.setColumns(1);
        grid.addColumn(0, choiceModel);
        // The column count is set after the column from choiceModel is added, and on Mac it is
        // raised from one to three.
        if (Platform.isMac()) {
            grid.setColumns(3);
        }
        grid.fillVertical(1);
        grid.fillVertical(3);
        grid.finish();
        grid.placeControl(this.label, 1, 2, false, false, false, false);
        if (componentFactory != null) {
            final Control control = (Control)componentFactory.createComponent(this.container);
            // A factory that returns the container itself, as LabeledPanel's does when it has no
            // extra control, adds no second row.
            if (control != this.container) {
                grid.newRow();
                grid.addFillRow();
                grid.placeControl(control, 1, 4, false, false, false, true);
            }
        }
        grid.fillVertical(1);
        return this.container;
    }
}
