package talvatra;

/** Hears that a tree node is expanded and needs its children, and that loading them finished. */
public interface NodeExpansionListener<T> {

    /** Starts loading the children of the expanded node. */
    void loadNode(T node);

    /** Called once the children of the node are in place. */
    void onFinished(T node);
}
