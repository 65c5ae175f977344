/*
 * Abstract base for a panel whose subclass control sits to the right of a label row.
 * createLabeledRow builds the subclass control first, then the label row through LabelRowBuilder,
 * and wires a press on the label row to focus that control. Subclasses may put an extra control
 * under the label by overriding createExtraControl, and state changes received as a StateListener
 * are re-fired to the panel's own listeners.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LabeledPanel implements StateListener
{
    private final ListenerList listeners;

    @NotNull
    protected abstract Control createControl(@NotNull final Composite p0);

    protected LabeledPanel() {
        this.listeners = new ListenerList();
    }

    @Override
    public final void onStateChanged(final boolean b) {
        // The flag is not passed on: every change, true or false, fires the same event with this
        // panel as its source.
        this.listeners.fireChanged(this);
    }

    public final Composite createLabeledRow(@NotNull final String text, @Nullable final ChoiceModel customControlProducer, @NotNull final Composite composite) {
        if (text == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (composite == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        final Composite container = SwtUtil.createComposite(composite);
        // Created before the label row so the click listener below already has its target.
        final Control control = this.createControl(container);
        final LabelRowBuilder labelRowBuilder = new LabelRowBuilder();
        // the label row falls back to its own composite when there is no extra control
        final Control build = labelRowBuilder.build(customControlProducer, given -> {
            final Control extraControl = createExtraControl((Composite)given);
            return (extraControl != null) ? extraControl : (Composite)given;
        }, container);
        labelRowBuilder.setLabelText(text);
        build.addMouseListener(new ClickToFocusListener(this, control));
        // The label row goes in the preferred-width column 0 and the control in fill column 1,
        // which takes the remaining width.
        final GridBuilder grid = GridBuilder.create(container);
        grid.addFillRow();
        grid.addPreferredColumn();
        grid.addFillColumn();
        grid.place(build, 0, 0);
        grid.place(control, 1, 0);
        return container;
    }

    @Nullable
    protected Control createExtraControl(@NotNull final Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // Returning null leaves the label row with no control under its label.
        return null;
    }
}
