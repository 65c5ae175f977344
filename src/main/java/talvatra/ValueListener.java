package talvatra;

/** Told when a linked revision value changes, with the value that changed as the source. */
public interface ValueListener extends ModelChangeListener {
}
