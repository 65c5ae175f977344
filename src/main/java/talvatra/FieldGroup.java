package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A group of editor fields under a header label that acts as one field: enabled as a whole, given mnemonics together, and telling its listeners of each change. */
public abstract class FieldGroup extends ContentPanel {

    protected FieldGroup(@Nullable String header, @NotNull Composite parent) {
        super(header, parent);
    }

    /** Shows the group's enabled state on its widgets. */
    protected abstract void updateEnabled();

    /** Gives the group's buttons mnemonics distinct within the options' group of labels. */
    public abstract void populate(@NotNull OptionsModel optionsModel);

    @Override
    protected void updateEnabledState() {
        // The enabled state is shown only through updateEnabled, which each group implements for
        // its own widgets.
        updateEnabled();
    }

    /** The group's header label, or its control when it has no header. */
    @NotNull
    protected Control getRoot() {
        return label != null ? label : getControl();
    }

    /** Tells the listeners that the group's value changed. */
    public void fireChanged() {
        // Fires for the group as one field, so listeners are not told which widget changed.
        notifyChanged();
    }

    public void setFocus() {
        // Focus goes to the group's control as a whole, not to one of its fields.
        getControl().setFocus();
    }
}
