package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** A panel that shows one checkout: it builds its controls, validates the user's choice and runs the checkout task; it is bound to its checkout context while open. */
abstract class BasePanel {
    private final CheckoutContext context;
    /** The checkout the panel controls; enabled only while no task of the panel runs. */
    final CheckoutContext panelController;
    /** The options of the checkout, given to the process that runs it. */
    final CheckoutOptions settings;
    private boolean closed;

    protected BasePanel(@NotNull String id, @NotNull CheckoutContext context) {
        this.context = context;
        // context and panelController are the same object, held under two types.
        this.panelController = context;
        this.settings = context.getOptions();
        // The panel claims the context when created; close gives it up only if no other panel has
        // claimed it since.
        context.setOwner(this);
    }

    /** The checkout context the panel shows. */
    @NotNull
    public Command2 getContext() {
        return context;
    }

    @NotNull
    public abstract Control createControl(@NotNull Composite parent);

    public abstract String getTitle();

    /** Fails once the panel is closed, and while the checkout's options are disabled, that is while a checkout already runs. */
    protected void validate() throws ValidationException {
        if (closed || !context.getOptions().isEnabled()) {
            throw new ValidationException();
        }
    }

    /** Runs the panel's task; onCompletion runs once it has finished. */
    protected abstract void runTask(@NotNull Runnable onCompletion);

    /** Closes the panel: it no longer validates, and it is unbound from its checkout if it still owns it. */
    public void close() {
        // Closing is one-way: validate fails from here on.
        closed = true;
        if (context.getOwner() == this) {
            context.setOwner(null);
        }
    }
}
