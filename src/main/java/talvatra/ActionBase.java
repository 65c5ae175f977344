package talvatra;

/** An action bound to one context (a selection, a view, a model) that it checks and acts upon. */
public abstract class ActionBase<T> extends Action {

    protected final T context;

    protected ActionBase(T context) {
        this.context = context;
    }

    protected T getContext() {
        return context;
    }

    /** Whether the action is offered for the context at all. */
    protected boolean isApplicable(T context) {
        return true;
    }

    /** Whether the offered action can run for the context now. */
    protected boolean isEnabled(T context) {
        return true;
    }

    protected abstract void perform(T context);

    @Override
    protected void perform() {
        perform(context);
    }

    @Override
    protected boolean isEnabled() {
        // The enabled flag, applicability and the context check must all hold; an inapplicable
        // action never runs, even when enabled.
        return super.isEnabled() && isApplicable(context) && isEnabled(context);
    }

    /** Shows the action only where it applies and publishes its state; subclasses call it once set up. */
    protected void initialize() {
        // Only visibility is set; the enabled state is computed on each isEnabled call.
        setVisible(isApplicable(context));
    }

    /**
     * Overrides Action.init, so a subclass calling init also gets its visibility set.
     */
    protected void init() {
        initialize();
    }

    /** Re-evaluates the state after the context changed. */
    public void invalidate() {
        initialize();
    }

    protected void refreshEnabled() {
        initialize();
    }

    public void updateState() {
        initialize();
    }

    public void updateEnabledState() {
        initialize();
    }

    public void setToggleable(boolean toggleable) {
        setToggle(toggleable);
    }

    /** Makes the action one of a group of exclusive check items. */
    public void setRadio(boolean radio) {
        setToggle(radio);
    }

    public void setToolTip(String tooltip) {
        setTooltip(tooltip);
    }
}
