package talvatra;

/** What a client context is asked for: the repository and the kind of work it is needed for. */
public interface ContextRequest {
}
