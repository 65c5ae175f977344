package talvatra;

/** Base of the objects that stand for a tree of a dialog and are bound to its selection model. */
abstract class TreeNodeBase {
}
