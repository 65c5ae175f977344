/*
 * Builds a settings page with three sections stacked in one column: a radio group for the file
 * diff mode, a radio group for whether branches are filtered, and a check box with a spinner for a
 * refresh interval. createControl must run before loadOptions, applySettings or collectSettings,
 * because it creates the widgets those methods use. applySettings copies a TransactionSettings
 * into the widgets and collectSettings writes them back. Between the two, the stored interval is
 * divided by 60 for the spinner and multiplied by 60 on the way back.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

final class RefreshOptionsPanel implements SettingsPage {

    /**
     * collectSettings compares the selection with these instances by identity, so the group must
     * hold and select exactly these static objects and never equal copies.
     */
    private static final Named2 noBranchesOption = new TextOption(TransactionLabels.getNoBranchesLabel());
    private static final Named2 withBranchesOption = new TextOption(TransactionLabels.getWithBranchesLabel());

    private RadioGroup repositoryTable;
    private RadioGroup filterCombo;
    private CheckBox refreshIntervalToggle;
    private SpinnerField refreshIntervalSpinner;

   public RefreshOptionsPanel() {}

    @Override
    public String getTitle() {

        return TransactionLabels.getRepositoriesTitle();
    }

    @Override
    @NotNull
    public Control createControl(@NotNull Composite parent) {

      Composite composite = SwtUtil.createComposite(parent);

        Composite diffPanel = SwtUtil.createComposite(composite);

        this.repositoryTable = RadioGroup.create(TransactionLabels.getDiffModeLabel(), new ChoiceModel(), diffPanel);

        // Each mode in FileDiffMode.ALL becomes one radio button whose value is the mode itself,
        // which is why collectSettings can cast getSelection back to FileDiffMode.
        for (FileDiffMode mode : (List<FileDiffMode>) FileDiffMode.ALL) {

            this.repositoryTable.add(mode.getLabel(), mode);
        }

        this.repositoryTable.build();

        Composite filterPanel = SwtUtil.createComposite(composite);

        this.filterCombo = RadioGroup.create(TransactionLabels.getFilterLabel(), new ChoiceModel(), filterPanel);

        this.filterCombo.add(noBranchesOption);
        this.filterCombo.add(withBranchesOption);

        this.filterCombo.build();

       Control intervalPanel = createIntervalControls(composite);

        // The three panels go into rows 0, 2 and 4 of column 0; the calls before them set up the
        // grid that these indices refer to.
        GridBuilder layout = GridBuilder.create(composite);
        layout.setDefaults();
        layout.spaceRow();
        layout.skipColumn();
        layout.spaceRow();
        layout.skipColumn();
        layout.spaceRow();
        layout.add(diffPanel, 0, 0);
        layout.add(filterPanel, 2, 0);
        layout.add(intervalPanel, 4, 0);

        return composite;
    }

    @Override
    public void loadOptions(@NotNull OptionsModel model) {

        this.repositoryTable.load(model);
        this.filterCombo.load(model);
        this.refreshIntervalToggle.load(model);
    }

    public void applySettings(TransactionSettings settings) {

        this.repositoryTable.select(settings.getDiffMode());
        this.filterCombo.select(settings.isBranchesFilterEnabled() ? (Object) withBranchesOption : (Object) noBranchesOption);

        this.refreshIntervalToggle.setSelected(settings.getRefreshInterval() > 0);
        // A positive interval shows as its integer quotient by 60, e.g. 300 shows 5 and 90 shows
        // 1; zero or less unchecks the toggle and puts 3 in the spinner.
        this.refreshIntervalSpinner.setValue(settings.getRefreshInterval() > 0 ? settings.getRefreshInterval() / 60 : 3);
    }

    public void collectSettings(TransactionSettings settings) throws ConfigException {

        settings.setDiffMode((FileDiffMode)this.repositoryTable.getSelection());
        settings.setBranchesFilterEnabled(this.filterCombo.getSelection() == withBranchesOption);

        // When checked, the spinner value times 60 is stored, but never below 1: 5 gives 300, and
        // 0 gives max(1, 0) = 1. A checked toggle therefore never stores 0, which applySettings
        // reads as off; unchecked always stores 0.
        settings.setRefreshInterval(this.refreshIntervalToggle.isSelected() ? Math.max(1, this.refreshIntervalSpinner.getValue() * 60) : 0);
    }

    private Control createIntervalControls(Composite parent) {

      Composite panel = SwtUtil.createComposite(parent);

        this.refreshIntervalToggle = new CheckBox(TransactionLabels.getRefreshIntervalLabel(), panel);

        this.refreshIntervalSpinner = new SpinnerField(null, panel, Describer.isCompact() ? 1 : 0, 180);

        Label caption = SwtUtil.createLabel(TransactionLabels.getRefreshIntervalCaption(), panel);

        BindingUtils.bind(refreshIntervalToggle, BindingUtils.bind(this.refreshIntervalSpinner.getSpinnerControl()), BindingUtils.bind(caption));

        GridBuilder layout = GridBuilder.create(panel);
        layout.spaceRowWide();
        layout.skipRow();
        layout.spaceRowWide();
        layout.skipRow();
        layout.spaceRowWide();
        layout.spaceRow();
        layout.add(this.refreshIntervalToggle.getControl(), 0, 0);
        layout.add(this.refreshIntervalSpinner.getControl(), 0, 2, true, true, true, false);
        layout.add(caption, 0, 4, false, true, false, false);

       return panel;
    }

}
