package talvatra;

import org.jetbrains.annotations.NotNull;

/** The repository browser's Refresh action: loads the tree of the shown root again at its revision. */
final class BrowserRefreshAction extends Action {
    private final RepositoryBrowserModel model;

    /**
     * Private so that create is the only way in, and every instance gets its description and icon.
     */
    private BrowserRefreshAction(@NotNull RepositoryBrowserModel model) {
        super("Refresh");
        this.model = model;
    }

    @NotNull
    public static Action create(@NotNull RepositoryBrowserModel model) {
        Action action = new BrowserRefreshAction(model);
        action.setDescription("Load the repository tree again.");
        action.setIcon(Icons.refresh());
        return action;
    }

    /** Nothing to load while no root is shown. */
    @Override
    protected boolean isEnabled() {
        return super.isEnabled() && model.getState().getSelection() != null;
    }

    @Override
    protected void perform() {
        model.scheduleLoad();
    }
}
