package talvatra;

/**
 * Dispatches a change event, optionally with an extra context.
 */
public interface EventDispatcher {
    void dispatch(ChangeEvent event);

    void dispatch(ChangeEvent event, ChangeContext context);
}
