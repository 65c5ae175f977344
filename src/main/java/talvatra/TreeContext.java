package talvatra;

/** What a project tree is shown with: the renderer that labels, marks and sorts its project and group nodes. */
public abstract class TreeContext extends ItemRenderer<Object> {

    /**
     * Instances come only from subclasses such as TreeFactory.
     */
    protected TreeContext() {
    }
}
