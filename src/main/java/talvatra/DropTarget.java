package talvatra;

import java.util.List;

import org.eclipse.swt.widgets.Table;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Drag rules of a table or tree: which column starts a drag, what a selection carries, and how it leaves the program. */
public interface DropTarget {

    /** Whether a drag may start in column i of the table. */
    boolean isFirstColumn(Table table, int i);

    /** What dragging the nodes from column i carries; DropResult.EMPTY refuses the drag. */
    @NotNull
    DropResult createSelection(List nodes, int i);

    /** The transfer to other programs, or null when the nodes can be dropped only inside the program. */
    @Nullable
    TransferProvider asDropTarget();
}
