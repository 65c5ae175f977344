package talvatra;

/** Told of the events of the repository browser's tree, with the tree view whose selection it may follow or change. */
public interface TreeEventListener extends SelectionListener {
}
