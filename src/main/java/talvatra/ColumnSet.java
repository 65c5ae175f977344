package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The columns of the project window's directory tree and file table beside the names: local status, and the changelist where the licence opens it. */
public final class ColumnSet implements TableModel {

    private final List columns;

    public ColumnSet(@NotNull SelectionState selectionState, @NotNull ProjectWindow window, @NotNull TagBranchLayouts layouts, int iconSize) {
        List list = new ArrayList();
        list.add(new StatusColumn(selectionState.getSettings(), iconSize));
        // The changelist column is added only when the window's view context is professional.
        if (window.getViewContext().isProfessional()) {
            list.add(new ChangelistColumn(layouts));
        }
        // The list is unmodifiable, so callers of getColumns cannot change the columns or their
        // order.
        this.columns = Collections.unmodifiableList(list);
    }

    /** The columns in the order they show. */
    @NotNull
    public List getColumns() {
        return columns;
    }

    /** The text a node of the tree or table is shown and ordered by: the name of an entry, directory or project. */
    @Override
    @NotNull
    public String getText(Object value) {
        if (value instanceof Entry) {
            return ((Entry) value).getName();
        }
        if (value instanceof DirectoryNode3) {
            return ((DirectoryNode3) value).getPath().getName();
        }
        if (value instanceof Project) {
            return ((Project) value).getName();
        }
        // Any other value shows as String.valueOf, so null shows as "null".
        return String.valueOf(value);
    }
}
