package talvatra;

/** The running task a client command belongs to, as its callbacks see it. */
public interface TaskMonitor {
}
