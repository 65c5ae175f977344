package talvatra;

/** An action of a view's menus and toolbars whose work a subclass writes as run(). */
public abstract class UiAction extends Action {

    protected UiAction() {
    }

    /** Does the work of the action. */
    protected abstract void run();

    @Override
    protected final void perform() {
        run();
    }
}
