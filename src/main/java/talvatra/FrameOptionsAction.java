package talvatra;

import org.jetbrains.annotations.NotNull;

/** Check item of the transactions window: whether it also watches the URLs of the working copies, besides the configured ones. */
public final class FrameOptionsAction extends Action {

    private final FrameServices services;
    private final DialogDisplayer parent;

    public FrameOptionsAction(@NotNull FrameServices services, @NotNull DialogDisplayer parent) {
        super("Watch Working Copy URLs");
        this.services = services;
        this.parent = parent;
        setCheckable(true);
        // Starts from the stored setting, so the check mark matches it when the action is made.
        setChecked(services.getTransactionSettings().isWatchedUrls());
    }

    @Override
    protected boolean isEnabled() {
        // Disabled while the parent window is not open.
        return super.isEnabled() && parent.isOpen();
    }

    @Override
    protected void perform() {
        TransactionSettings settings = services.getTransactionSettings();
        settings.setWatchedUrls(!settings.isWatchedUrls());
        // The mark is read back from the settings after the toggle instead of being flipped
        // locally, so it shows what the settings now hold.
        setChecked(settings.isWatchedUrls());
    }
}
