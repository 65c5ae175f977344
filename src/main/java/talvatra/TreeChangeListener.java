package talvatra;

/** Told when the selection or content of the repository browser's tree changes; the tree calls it on the UI thread. */
public interface TreeChangeListener extends ChangeListener {
}
