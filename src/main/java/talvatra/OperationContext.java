package talvatra;

/** The notification handler one step of a working-copy command runs with: it reports the step's progress and checks for a cancel. */
public interface OperationContext extends NotificationHandler {
}
