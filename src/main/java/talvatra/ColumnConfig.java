package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The columns of a columns view in order: each with its id, its two size values (width share and minimum width) and whether it shows. */
public final class ColumnConfig {
    private final List columns = new ArrayList();

    /** Adds the column at the end; a column with the same id is replaced in its place. */
    public void addColumn(@NotNull String id, int weight, int minimumWidth, boolean visible) {
        Column column = new Column(id, weight, minimumWidth, visible);
        // Replacing in place keeps a column's position when its id is added again.
        int index = indexOf(id);
        if (index >= 0) {
            columns.set(index, column);
        } else {
            columns.add(column);
        }
    }

    /** Adds the columns of the other configuration that this one lacks, after its own; the columns it has keep their values. */
    public void merge(@NotNull ColumnConfig other) {
        for (Iterator it = other.columns.iterator(); it.hasNext(); ) {
            Column column = (Column) it.next();
            // Only missing ids are taken; matching columns keep this configuration's weight, width
            // and visibility.
            if (indexOf(column.id) < 0) {
                columns.add(column);
            }
        }
    }

    private int indexOf(@NotNull String id) {
        // Ids are compared exactly, case included.
        for (int i = 0; i < columns.size(); i++) {
            if (((Column) columns.get(i)).id.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * merge adds the other configuration's own Column objects; their fields are final, so neither
     * side can change them.
     */
    private static final class Column {
        final String id;
        final int weight;
        final int minimumWidth;
        final boolean visible;

        Column(@NotNull String id, int weight, int minimumWidth, boolean visible) {
            this.id = id;
            this.weight = weight;
            this.minimumWidth = minimumWidth;
            this.visible = visible;
        }
    }
}
