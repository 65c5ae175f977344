package talvatra;

import java.util.List;

/** A directory node of a named tree, holding its child directories and items. */
public interface DirNode extends NamedNode {

    /**
     * The item children of this node, kept apart from the child directories.
     */
    List getItems();

    List getDirs();
}
