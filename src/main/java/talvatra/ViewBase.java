package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of a window's view: it registers the view's actions in the action model under their ids,
 * from where menus, tool bars and key bindings run them, and keeps the view's configuration and
 * model.
 */
public abstract class ViewBase {

    private final ActionModel actionModel;
    private final ViewConfig viewConfig;
    private final ViewModel viewModel;

    /**
     * viewConfig and viewModel are only kept here for subclasses.
     */
    protected ViewBase(@NotNull ActionModel actionModel, ViewConfig viewConfig, ViewModel viewModel) {
        this.actionModel = actionModel;
        this.viewConfig = viewConfig;
        this.viewModel = viewModel;
    }

    /** Registers the action under the id; a null action (one not available here) leaves the id disabled. */
    protected void addAction(@NotNull ActionId id, @Nullable Action action) {
        if (action != null) {
            actionModel.setAction(id, action);
        }
    }

    /** Registers an action that also has a tool bar button. */
    protected void addButton(@NotNull ActionId id, @Nullable Action action) {
        // Registers exactly as addAction does; the name only marks where the action is offered.
        addAction(id, action);
    }

    /** Registers an action offered in the view's context menu. */
    protected void addPopupAction(@NotNull ActionId id, @Nullable Action action) {
        // Registers exactly as addAction does; being in the context menu adds nothing here.
        addAction(id, action);
    }

    protected void putAction(@NotNull ActionId id, @Nullable Action action) {
        addAction(id, action);
    }

    /** Registers the action of an item the view shows, such as its table or filter field. */
    protected void putItem(@NotNull ActionId id, @Nullable Action action) {
        addAction(id, action);
    }

    @NotNull
    public ActionModel getActionModel() {
        return actionModel;
    }

    protected ViewConfig getViewConfig() {
        return viewConfig;
    }

    protected ViewModel getViewModel() {
        return viewModel;
    }
}
