package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;

/**
 * An action on the selection of a tree or table widget (its source): enabled while the source's
 * selection allows it, run from a menu, a button or its key. Subclasses implement either
 * perform/canPerform or execute/isEnabled for their source.
 */
public abstract class TreeAction extends Action {
    /** The label and tooltip of an action. */
    public static final class Descriptor {
        private final String name;
        private final String description;

        public Descriptor(@NotNull String name, @NotNull String description) {
            this.name = name;
            this.description = description;
        }
    }

    private final Object source;
    private int accelerator;

    protected TreeAction(@NotNull Object source) {
        this.source = source;
    }

    public void setDescriptor(@NotNull Descriptor descriptor) {
        setName(descriptor.name);
        setDescription(descriptor.description);
    }

    /** Sets the key stroke that runs the action, in SWT's accelerator encoding (modifiers or'ed with the key code). */
    public void setAccelerator(int accelerator) {
        this.accelerator = accelerator;
    }

    /** Runs the action for a key event that is its key stroke; returns whether it did. */
    public boolean handleKey(@NotNull Event event) {
        // 0 means no key stroke. Only the modifier bits of stateMask count, so held mouse buttons
        // do not matter: Ctrl+C arrives as CTRL with keyCode 'c' and matches SWT.CTRL | 'c'. A
        // disabled action returns false and leaves the key to others.
        if (accelerator == 0 || ((event.stateMask & SWT.MODIFIER_MASK) | event.keyCode) != accelerator || !isEnabled()) {
            return false;
        }
        execute();
        return true;
    }

    /** Re-evaluates the enabled state after the source's selection changed. */
    public void updateEnabled() {
        refresh();
    }

    public void update() {
        updateEnabled();
    }

    @Override
    protected boolean isEnabled() {
        // The base state is asked first; canPerform runs only when it allows.
        return super.isEnabled() && canPerform(source);
    }

    @Override
    protected void perform() {
        // The chain perform, perform(source), execute(source) ends in an exception unless a
        // subclass overrides one of the latter two.
        perform(source);
    }

    /** Acts on the source's selection. */
    protected void perform(@NotNull Object source) {
        execute(source);
    }

    /** Acts on the source's selection; subclasses that do not override perform(Object) override this. */
    protected void execute(@NotNull Object source) {
        throw new UnsupportedOperationException(getClass().getName() + " overrides neither perform nor execute");
    }

    /** Whether the action can act on the source's selection now. */
    protected boolean canPerform(@NotNull Object source) {
        // By default the decision goes to isEnabled(source), and from there to canExecute.
        return isEnabled(source);
    }

    protected boolean isEnabled(@NotNull Object source) {
        // Sources that are not TreeWidgets are always allowed here; only widget sources reach
        // canExecute.
        return !(source instanceof TreeWidget) || canExecute((TreeWidget) source);
    }

    /** Whether the action can act on the widget's selection; subclasses add their conditions. */
    protected boolean canExecute(@NotNull TreeWidget widget) {
        return true;
    }
}
