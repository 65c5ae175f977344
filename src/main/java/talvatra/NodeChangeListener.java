package talvatra;

/** Told of a changed node of a tree model: forwardChange for a change the listener acts on, ignoreChange for one it lets pass. */
public interface NodeChangeListener {

    void forwardChange(RootNode node);

    void ignoreChange(RootNode node);
}
