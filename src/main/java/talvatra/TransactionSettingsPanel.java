/*
 * Builds a settings page with a note label above six check boxes: three for when transactions
 * refresh and three for what is shown. applySettings reads one TransactionViewFlags from
 * settings.getKeywordFlags() into the boxes. collectSettings builds a fresh flags value from the
 * boxes with TransactionViewFlags.create and stores it back. createControl must run first, since
 * it creates the boxes the other methods use.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Settings page with six check boxes that map one-to-one onto the fields of a TransactionViewFlags value.
 */
final class TransactionSettingsPanel implements SettingsPage {

    /**
     * All six are null until createControl runs, so loadOptions, applySettings and collectSettings
     * fail before then.
     */
    private CheckBox refreshAfterLoadingToggle;
    private CheckBox refreshAfterCommandToggle;
    private CheckBox refreshPeriodicallyToggle;
    private CheckBox showBranchesToggle;
    private CheckBox showAdditionalUrlsToggle;
    private CheckBox showTagsToggle;

    public TransactionSettingsPanel() {}

    @Override
    public String getTitle() {

        return TransactionLabels.getPanelTitle();
    }

    @Override
    @NotNull
    public Control createControl(@NotNull Composite parent) {

      Composite composite = SwtUtil.createComposite(parent);

        this.refreshAfterLoadingToggle = new CheckBox(CheckBoxLabels.getRefreshAfterLoadingLabel(), composite);
        this.refreshAfterCommandToggle = new CheckBox(CheckBoxLabels.getRefreshAfterCommandLabel(), composite);
        this.refreshPeriodicallyToggle = new CheckBox(CheckBoxLabels.getRefreshPeriodicallyLabel(), composite);

        this.showBranchesToggle = new CheckBox(CheckBoxLabels.getShowBranchesLabel(), composite);
        this.showAdditionalUrlsToggle = new CheckBox(CheckBoxLabels.getShowAdditionalUrlsLabel(), composite);
        this.showTagsToggle = new CheckBox(CheckBoxLabels.getShowTagsLabel(), composite);

        // The note goes in row 0 and the boxes in rows 2 to 12, one every second row, in the same
        // order as the arguments of TransactionViewFlags.create.
        GridBuilder layout = GridBuilder.create(composite);
        layout.setDefaults();
        layout.spaceRow();
        layout.spaceColumn();
        layout.spaceRow();
        layout.spaceColumn();
        layout.spaceRow();
        layout.spaceColumn();
        layout.spaceRow();
        layout.spaceColumn();
        layout.spaceRow();
        layout.spaceColumn();
        layout.spaceRow();
        layout.spaceColumn();
        layout.spaceRow();
        // The note's width is 400 times the composite's character width, e.g. 2800 if a character
        // is 7 wide; the font name comes from the platform.
        layout.add(LabelFactory.create(TransactionLabels.getNoteText(), Environment.getPlatform().getFontName(), 400 * DisplayUnits.charWidth(composite), composite), 0, 0);
        layout.add(this.refreshAfterLoadingToggle, 2, 0);
        layout.add(this.refreshAfterCommandToggle, 4, 0);
        layout.add(this.refreshPeriodicallyToggle, 6, 0);
        layout.add(this.showBranchesToggle, 8, 0);
        layout.add(this.showAdditionalUrlsToggle, 10, 0);
        layout.add(this.showTagsToggle, 12, 0);

        return composite;
    }

    @Override
    public void loadOptions(@NotNull OptionsModel model) {

        this.refreshAfterLoadingToggle.load(model);
        this.refreshAfterCommandToggle.load(model);
        this.refreshPeriodicallyToggle.load(model);

        this.showBranchesToggle.load(model);
        this.showAdditionalUrlsToggle.load(model);
        this.showTagsToggle.load(model);
    }

    public void applySettings(TransactionSettings settings) {

        // The flags are read once, and each getter then feeds exactly one box.
        final TransactionViewFlags flags = settings.getKeywordFlags();

        this.refreshAfterLoadingToggle.setSelected(flags.isRefreshAfterLoading());
        this.refreshAfterCommandToggle.setSelected(flags.isRefreshAfterCommand());
        this.refreshPeriodicallyToggle.setSelected(flags.isRefreshPeriodically());

        this.showBranchesToggle.setSelected(flags.isShowBranches());
        this.showAdditionalUrlsToggle.setSelected(flags.isShowAdditionalUrls());
        this.showTagsToggle.setSelected(flags.isShowTags());
    }

    public void collectSettings(TransactionSettings settings) {

        // The booleans must follow create's parameter order: after loading, after command,
        // periodically, branches, additional URLs, tags. Swapping two still compiles but silently
        // crosses the settings.
        settings.setKeywordFlags(
            TransactionViewFlags.create(this.refreshAfterLoadingToggle.isSelected(), this.refreshAfterCommandToggle.isSelected(),
                this.refreshPeriodicallyToggle.isSelected(),  this.showBranchesToggle.isSelected(), this.showAdditionalUrlsToggle.isSelected(), this.showTagsToggle.isSelected()));
    }

}
