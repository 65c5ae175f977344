/*
 * Choice combo whose items are TimeUnit2 values, each shown by its label.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

class TimeUnitComboBox extends ChoiceCombo {
    final RevisionRangePanel owner;

    TimeUnitComboBox(RevisionRangePanel owner, String id, Composite parent) {
        super(id, parent);
        this.owner = owner;
    }

    @NotNull
    protected String labelOf(@NotNull TimeUnit2 item) {
        return item.getLabel();
    }

    @Override
    @NotNull
    protected String formatItem(@NotNull Object item) {
        // The cast works because RevisionRangePanel fills this combo only with TimeUnit2 items;
        // any other item would throw.
        return this.labelOf((TimeUnit2) item);
    }
}
