package talvatra;

/** A source of notifications that listeners register with; the sub-types name the kind of listener. */
public interface ListenerSource {
}
