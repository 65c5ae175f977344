package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Check item of the transactions window: whether its entries are refreshed after each command run
 * on them. Changing it marks the frame's configuration as changed and refreshes the frame.
 */
public final class CustomActionsAction extends Action {

    private final FrameModel model;
    private final TransactionSettings settings;
    private final DialogDisplayer parent;

    public CustomActionsAction(@NotNull FrameModel model, @NotNull TransactionSettings settings, @NotNull DialogDisplayer parent, @NotNull CheckBoxFactory boxes) {
        super(CheckBoxFactory.create("Refresh After Command"));
        this.model = model;
        this.settings = settings;
        this.parent = parent;
        setCheckable(true);
        setChecked(settings.isRefreshAfterCommand());
    }

    @Override
    protected boolean isEnabled() {
        // Enabled only while the owning dialog is open.
        return super.isEnabled() && parent.isOpen();
    }

    @Override
    protected void perform() {
        settings.setRefreshAfterCommand(!settings.isRefreshAfterCommand());
        // The check mark is set from the stored setting after the toggle, so the two cannot drift
        // apart.
        setChecked(settings.isRefreshAfterCommand());
        // The configuration is marked changed before the frame refreshes.
        model.setProperty(FrameModelProperty.CONFIGURATION, true);
        model.refresh();
    }
}
