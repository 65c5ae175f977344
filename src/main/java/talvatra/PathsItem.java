package talvatra;

/** A change-set tree item that lists paths of its change set, such as the change set itself. */
public interface PathsItem extends NodeItem {
}
