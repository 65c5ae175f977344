package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A tree widget as seen by the actions on its selection: the selected rows. */
public interface TreeSelectionSource {
    /** The selected rows, in selection order. */
    @NotNull
    List getSelectedNodes();

    /** The first selected row, or null when none is selected. */
    @Nullable
    default Object getSelectedNode() {
        List nodes = getSelectedNodes();
        // Null only when nothing is selected; with several rows selected, this is the first in
        // selection order.
        return nodes.isEmpty() ? null : nodes.get(0);
    }
}
