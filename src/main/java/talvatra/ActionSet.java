package talvatra;

/** How a compare window runs the work it is asked for: at once, or deferred until it is idle. */
public interface ActionSet {
}
