package talvatra;

/** Told when the selection of a view's tree or table changed. */
@FunctionalInterface
public interface TreeViewListener extends SelectionChangeListener {
}
