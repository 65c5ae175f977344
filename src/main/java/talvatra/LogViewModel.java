package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The columns of a log table and the ids of the actions only the log table offers. */
public final class LogViewModel {
    /**
     * Ids of the actions only the log table offers; each must differ from any other view's id that
     * shares an action model.
     */
    public static final ActionId EXPORT = ActionId.of("export");
    public static final ActionId OPEN_HISTORY = ActionId.of("open-history");
    public static final ActionId SAVE_FILE_AS = ActionId.of("save-log-as");
    public static final ActionId AUTO_UPDATE = ActionId.of("auto-update");
    /** Shows all paths the selected revision changed; its own id, as "view-recursive" is the files pane's "Show Files Recursively". */
    public static final ActionId VIEW_RECURSIVE = ActionId.of("view-revision-paths");

    private final List columns;

    /** @param columns the table's columns (ItemRenderer), in their order */
    public LogViewModel(@NotNull List columns) {
        // Copied and made read-only, so neither the caller nor users of getColumns can change the
        // column set.
        this.columns = Collections.unmodifiableList(new ArrayList(columns));
    }

    /** All columns, shown or not. */
    @NotNull
    public List getColumns() {
        return columns;
    }

    /** The columns shown, in their order. */
    @NotNull
    public List getLayout() {
        // Computed on every call, so a column switched on or off shows at the next call.
        List shown = new ArrayList();
        for (Iterator it = columns.iterator(); it.hasNext(); ) {
            ItemRenderer column = (ItemRenderer) it.next();
            if (column.isEnabled()) {
                shown.add(column);
            }
        }
        return shown;
    }

    /** Once the frame shows, enables the source's actions as far as they can run on what is shown. */
    public void apply(@NotNull ToolbarSource source, @NotNull Frame frame) {
        // Deferred on the frame's display so that the actions are judged on what the frame shows,
        // not before it is built.
        Environment.runLater(() -> source.getActionModel().refreshActions(), frame.getDisplay());
    }
}
