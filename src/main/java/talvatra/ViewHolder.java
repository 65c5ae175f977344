package talvatra;

import java.util.EnumMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** The views of the project window and the actions that show and hide them in its arrangement. */
public final class ViewHolder {

    /** Shows or hides the pane of one view. */
    private static final class ToggleViewAction extends Action {
        private final String paneId;
        private final LayoutSpec layout;
        private final ViewCallback callback;

        ToggleViewAction(String name, String paneId, LayoutSpec layout, ViewCallback callback) {
            super(name);
            this.paneId = paneId;
            this.layout = layout;
            this.callback = callback;
            setToggle(true);
            LayoutSpec.Pane pane = layout.findPane(paneId);
            // A pane the layout does not know starts out checked, as if it were visible.
            setSelected(pane == null || pane.isVisible());
        }

        @Override
        protected void perform() {
            // The new state is the opposite of the current check.
            boolean visible = !isSelected();
            // The check and the window change only when the layout accepted the change; otherwise
            // the action stays as it was.
            if (layout.setVisible(paneId, visible)) {
                setSelected(visible);
                callback.layoutChanged(layout);
            }
        }
    }

    /**
     * Keyed by view, so iteration follows the declaration order of ViewSpec.
     */
    private final Map<ViewSpec, Action> actions = new EnumMap<>(ViewSpec.class);

    public ViewHolder(@NotNull ProjectWindow window, @NotNull AbstractProgressMonitor statusBar, @NotNull CleanupTasks cleanupTasks,
            @NotNull ProjectSession session, @NotNull BusyOverlay busyOverlay, @NotNull LayoutSpec layout, @NotNull ProjectFactory factory,
            @NotNull OutputPanelController output, @NotNull ChangesView changes, @NotNull WorkingCopyTree fileTable,
            @NotNull Toolbar menuSupport, @NotNull Statistics statistics, @NotNull RepositoryContext3 repositoryContext,
            @NotNull PanelSwitcher panels, @NotNull TreeModel treeModel, @NotNull ViewCallback callback) {
        // Only the output view gets an action, so getAction rejects every other ViewSpec.
        actions.put(ViewSpec.OUTPUT_VIEW, new ToggleViewAction(Localizer.translate("Output"), "output", layout, callback));
    }

    /** The action that shows or hides the view; the view must be one the window has. */
    @NotNull
    public Action getAction(@NotNull ViewSpec view) {
        Action action = actions.get(view);
        Preconditions.checkArgument(action != null, "no view " + view);
        return action;
    }
}
