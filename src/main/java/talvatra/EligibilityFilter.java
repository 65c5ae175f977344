package talvatra;

/** An action on a repository browser selection that can run only while the selection is eligible. Subclasses write their work as perform or as execute; perform passes on to execute. */
public abstract class EligibilityFilter<T> extends BaseEligibilityFilter<T> {

    protected EligibilityFilter(T model) {
        super(model);
    }

    @Override
    protected void perform(T model) {
        execute(model);
    }

    /** The work of the action, for subclasses that do not write perform. */
    protected void execute(T model) {
        // Reached when a subclass writes neither perform nor execute; the message names that
        // class.
        throw new UnsupportedOperationException(getClass().getName() + " does no work");
    }
}
