package talvatra;

/**
 * Dispatches a change event, optionally with an extra context.
 */
public interface EventDispatcher {
    void dispatch(ChangeEvent event);

    void dispatch(ChangeEvent event, ChangeContext context);

    /** Hands a client call's event to each handler of the list: notification handlers and event sinks. */
    static void accept(java.util.List handlers, NotifyEvent event) {
        for (Object handler : handlers) {
            if (handler instanceof NotificationHandler) {
                ((NotificationHandler) handler).handleEvent(event);
            } else if (handler instanceof EventSink) {
                ((EventSink) handler).handleEvent(event);
            }
        }
    }
}
