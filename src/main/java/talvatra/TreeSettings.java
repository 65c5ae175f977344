package talvatra;

import org.jetbrains.annotations.NotNull;

/** The settings of the repository browser's tree and file table: the window its date columns format for, and the stored column layout. */
public interface TreeSettings extends UiContext {

    /** The stored widths and order of the browser's columns. */
    @NotNull
    ColumnSettings getColumns();
}
