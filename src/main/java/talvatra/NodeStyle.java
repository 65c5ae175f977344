package talvatra;

/** How the outline of a node of the revision graph is drawn; DEFAULT is the plain one-pixel solid line. */
public class NodeStyle extends LineStyle {

    /**
     * One shared instance serves every node drawn in the default style.
     */
    public static final NodeStyle DEFAULT = new NodeStyle();
}
