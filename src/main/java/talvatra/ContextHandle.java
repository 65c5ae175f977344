package talvatra;

/** A client context handed out by a context factory for one request; it is given back when the work is done. */
public interface ContextHandle {
}
