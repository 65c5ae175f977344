package talvatra;

import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Table;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Drag and drop rules of a repository view, in the view's own terms; the defaults express them
 * as the drag rules and drop callbacks that tables and trees use.
 */
public interface DropPolicy extends DropTarget, PositionedDropHandler {
    /** Whether a drag may start in the given column of the table. */
    boolean isColumnSelectable(Table table, int column);

    /** What dragging the nodes from the given column carries. */
    @NotNull
    DropAction getDropAction(List nodes, int column);

    /** The drag rules for dropping into other programs, or null when the nodes stay inside the program. */
    @Nullable
    DropTarget getDropTarget();

    /**
     * Whether one node may be dropped onto target, copying when copy is true; canDrop for a single
     * node passes here.
     */
    boolean canDropNodeOnto(@NotNull RootNode node, @NotNull RootNode target, boolean copy);

    /**
     * Whether the whole list may be dropped onto target; canDrop for a list passes here.
     */
    boolean canDropAllNodes(@NotNull List nodes, @NotNull RootNode target, boolean copy);

    /**
     * Drops one node onto target at point; drop for a single node passes here.
     */
    void dropNodeOnto(@NotNull RootNode node, @NotNull RootNode target, boolean copy, @NotNull Point point);

    /**
     * Drops the list onto target at point; drop for a list passes here.
     */
    void dropNodesFromList(@NotNull List nodes, @NotNull RootNode target, boolean copy, @NotNull Point point);

    @Override
    default boolean isFirstColumn(Table table, int column) {
        return isColumnSelectable(table, column);
    }

    @NotNull
    @Override
    default DropResult createSelection(List nodes, int column) {
        // An empty item list comes back as DropResult.EMPTY, which refuses the drag.
        return DropResult.of(getDropAction(nodes, column).getItems());
    }

    @Nullable
    @Override
    default TransferProvider asDropTarget() {
        DropTarget target = getDropTarget();
        // A null drop target offers no transfer, so the nodes stay inside the program.
        return target != null ? target.asDropTarget() : null;
    }

    @Override
    default boolean canDrop(@NotNull RootNode node, @NotNull RootNode target, boolean copy) {
        return canDropNodeOnto(node, target, copy);
    }

    @Override
    default boolean canDrop(@NotNull List nodes, @NotNull RootNode target, boolean copy) {
        return canDropAllNodes(nodes, target, copy);
    }

    @Override
    default void drop(@NotNull RootNode node, @NotNull RootNode target, boolean copy, @NotNull Point point) {
        dropNodeOnto(node, target, copy, point);
    }

    @Override
    default void drop(@NotNull List nodes, @NotNull RootNode target, boolean copy, @NotNull Point point) {
        dropNodesFromList(nodes, target, copy, point);
    }
}
