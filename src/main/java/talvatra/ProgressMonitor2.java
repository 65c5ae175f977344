package talvatra;

/** The progress of a Subversion call made for a commit: it takes the call's notifications and tells it when to stop. */
public interface ProgressMonitor2 extends NotificationHandler {
}
