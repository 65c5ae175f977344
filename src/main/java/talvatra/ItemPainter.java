package talvatra;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;

/** Draws the items of a tree view itself, taking the tree's measure and paint events for each node. */
public interface ItemPainter {

    /** Connects the painter to the view it draws. */
    void attach(@NotNull TreeView view);

    /** Sets up the tree item that shows the node before it is first drawn. */
    void prepare(@NotNull Node node, @NotNull TreeItem item);

    /** Answers the measure event of the node's item with the size it needs. */
    void measure(@NotNull Node node, Event event);

    /** Draws the node's item for the paint event. */
    void paint(@NotNull Node node, Event event);
}
