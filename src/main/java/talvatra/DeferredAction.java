package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * An action of a view whose work runs after the current event has been handled, posted to the UI
 * thread; it is offered while the view's context is alive.
 */
public abstract class DeferredAction extends ActionBase<ActionContext> {
    private final int id;

    /**
     * @param id      the identifier of the action in the view's action set
     * @param enabled whether the action starts enabled
     */
    protected DeferredAction(int id, boolean enabled, @NotNull ActionContext context) {
        super(context);
        this.id = id;
        setEnabled(enabled);
    }

    public int getId() {
        return id;
    }

    @Override
    protected void perform(ActionContext context) {
        Environment.invokeLater(this::onActivated, context);
    }

    /** The work of the action, run on the UI thread after the triggering event. */
    protected abstract void onActivated();
}
