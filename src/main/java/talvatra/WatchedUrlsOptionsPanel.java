package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class WatchedUrlsOptionsPanel implements SettingsPage {

    private final CheckBoxFactory controlFactory;

    /**
     * These fields stay null until createControl runs.
     */
    private CheckBox watchedUrlsToggle;
    private CheckBox additionalUrlsToggle;
    private CheckBox refreshAfterCommandToggle;

    public WatchedUrlsOptionsPanel(CheckBoxFactory controlFactory) {

        this.controlFactory = controlFactory;
    }

    @Override
    public String getTitle() {

        return TransactionLabels.getWatchedUrlsTitle();
    }

    @Override
    @NotNull
    public Control createControl(@NotNull Composite parent) {

      Composite composite = SwtUtil.createComposite(parent);

        this.watchedUrlsToggle = new CheckBox(TransactionLabels.getWatchedUrlsLabel(), composite);
        this.additionalUrlsToggle = new CheckBox(TransactionLabels.getAdditionalUrlsLabel(), composite);
        // Unlike the other two toggles, this one comes from the injected factory.
        this.refreshAfterCommandToggle = this.controlFactory.createCheckBox(TransactionLabels.getRefreshAfterCommandLabel(), composite);

        // While this toggle is disabled, collectSettings leaves the stored refresh-after-command
        // setting untouched.
        this.refreshAfterCommandToggle.setEnabled(false);

        GridBuilder layout = GridBuilder.create(composite);
        layout.setDefaults();
        layout.spaceRow();
        layout.spaceColumn();
        layout.spaceRow();
        layout.spaceColumn();
        layout.spaceRow();
        layout.add(this.watchedUrlsToggle, 0, 0);
        layout.add(this.additionalUrlsToggle, 2, 0);
        layout.add(this.refreshAfterCommandToggle, 4, 0);

        return composite;
    }

    @Override
    public void loadOptions(@NotNull OptionsModel model) {

        this.watchedUrlsToggle.load(model);
        this.additionalUrlsToggle.load(model);
        this.refreshAfterCommandToggle.load(model);
    }

    public void applySettings(TransactionSettings settings) {

        this.watchedUrlsToggle.setSelected(settings.isWatchedUrls());
        this.additionalUrlsToggle.setSelected(settings.isAdditionalUrls());
        this.refreshAfterCommandToggle.setSelected(settings.isRefreshAfterCommand());
    }

    public void collectSettings(TransactionSettings settings) {

        settings.setWatchedUrls(this.watchedUrlsToggle.isSelected());
        settings.setAdditionalUrls(this.additionalUrlsToggle.isSelected());

        // Writes the value only when the toggle is enabled, so a disabled toggle never overwrites
        // the setting.
        if (this.refreshAfterCommandToggle.isEnabled()) {

            settings.setRefreshAfterCommand(this.refreshAfterCommandToggle.isSelected());
        }
    }

}
