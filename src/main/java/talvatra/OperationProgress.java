package talvatra;

/** One item a server operation reports while it goes on, such as a notice from the server. */
public interface OperationProgress {
}
