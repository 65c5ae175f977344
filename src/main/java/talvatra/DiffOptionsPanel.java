/*
 * Builds an SWT panel with a three-way whitespace radio group and an EOL checkbox, and maps that
 * state to and from PatchSettings and to Subversion DiffOptions. createControl must run first,
 * because it creates both widgets that every other method reads. loadState copies the provider's
 * settings into the widgets, saveState writes them back, and getDiffOptions turns the current
 * widget state into diff flags. The three radio options are shared static items, so the selection
 * is identified by comparing references.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.apache.subversion.javahl.types.DiffOptions;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.Nullable;

public final class DiffOptionsPanel {
    /**
     * getSelected is compared with these items by reference, so the same instances must be passed
     * to addOption and setSelected.
     */
    private static final Named2 whitespaceNoneOption;
    private static final Named2 whitespaceAmountOption;
    private static final Named2 whitespaceAllOption;
    /**
     * Supplies the PatchSettings that loadState reads and saveState writes; both methods require
     * the settings to be non-null.
     */
    private final PatchSettingsProvider optionsSource;
    private RadioGroup whitespaceSelector;
    private CheckBox eolCheckbox;

    public DiffOptionsPanel(final PatchSettingsProvider optionsSource) {
        this.optionsSource = optionsSource;
    }

    public void applyState(final OptionsModel optionsModel) {
        this.whitespaceSelector.applyState(optionsModel);
        this.eolCheckbox.applyState(optionsModel);
    }

    /**
     * optionsModel may be null and only goes to the grid header at row 0, while a fresh
     * ChoiceModel holds the radio choices. The checkbox and radio group are placed last, with
     * place arguments (0,0,1,3) and (2,0,2,1), after the builder is finished.
     */
    public Control createControl(@Nullable final ChoiceModel optionsModel, final Composite composite) {
        final Composite panel = SwtUtil.createComposite(composite);
        final ChoiceModel choices = new ChoiceModel();
        this.eolCheckbox = new CheckBox(PatchLabels.getIgnoreEolLabel(), panel);
        (this.whitespaceSelector = RadioGroup.create(PatchLabels.getWhitespacesLabel(), choices, panel)).addOption(DiffOptionsPanel.whitespaceNoneOption);
        this.whitespaceSelector.addOption(DiffOptionsPanel.whitespaceAmountOption);
        this.whitespaceSelector.addOption(DiffOptionsPanel.whitespaceAllOption);
        final GridBuilder builder = GridBuilder.of(panel);
        builder.addHeader(0, optionsModel);
        builder.withMargins();
        builder.withSpacing();
        builder.withDefaults();
        builder.withFill();
        builder.addRow(0, choices);
        builder.finish();
        builder.place(this.eolCheckbox, 0, 0, 1, 3);
        builder.place(this.whitespaceSelector, 2, 0, 2, 1);
        return panel;
    }

    /** Tells the listener of every change of the whitespace choice or the EOL box; valid only after createControl. */
    public void addModifyListener(final EditorListener listener) {
        this.whitespaceSelector.addListener(listener);
        this.eolCheckbox.addListener(listener);
    }

    public DiffOptions getDiffOptions() {
        // Example: with "Ignore changes in the amount" selected and the EOL box checked, the flags
        // are IgnoreSpaceChange and IgnoreEOLStyle.
        return buildDiffOptions(this.whitespaceSelector.getSelected() == DiffOptionsPanel.whitespaceAllOption, this.whitespaceSelector.getSelected() == DiffOptionsPanel.whitespaceAmountOption, this.eolCheckbox.isChecked());
    }

    public void loadState() {
        final PatchSettings settings = this.optionsSource.getSettings();
        Preconditions.check(settings);
        assert settings != null;
        // Ignoring all whitespace takes precedence over ignoring the amount; if neither setting is
        // on, "No special handling" is selected.
        this.whitespaceSelector.setSelected(settings.isIgnoreAllWhitespace() ? DiffOptionsPanel.whitespaceAllOption : (settings.isIgnoreAmountOfWhitespace() ? DiffOptionsPanel.whitespaceAmountOption : DiffOptionsPanel.whitespaceNoneOption));
        this.eolCheckbox.setChecked(settings.isIgnoreEolStyle());
    }

    public void saveState() {
        final PatchSettings settings = this.optionsSource.getSettings();
        Preconditions.check(settings);
        assert settings != null;
        // A radio group selects one option, so at most one of the two whitespace settings is saved
        // as true.
        settings.setIgnoreAllWhitespace(this.whitespaceSelector.getSelected() == DiffOptionsPanel.whitespaceAllOption);
        settings.setIgnoreAmountOfWhitespace(this.whitespaceSelector.getSelected() == DiffOptionsPanel.whitespaceAmountOption);
        settings.setIgnoreEolStyle(this.eolCheckbox.isChecked());
    }

    /**
     * Adds one flag for each true argument, in the order all, amount, EOL; with all three false
     * the array is empty.
     */
    private static DiffOptions buildDiffOptions(final boolean ignoreAll, final boolean ignoreAmount, final boolean ignoreEol) {
        final List list = new ArrayList();
        if (ignoreAll) {
            list.add(DiffOptions.Flag.IgnoreWhitespace);
        }
        if (ignoreAmount) {
            list.add(DiffOptions.Flag.IgnoreSpaceChange);
        }
        if (ignoreEol) {
            list.add(DiffOptions.Flag.IgnoreEOLStyle);
        }
        return new DiffOptions((DiffOptions.Flag[]) list.toArray(new DiffOptions.Flag[list.size()]));
    }

    static {
        whitespaceNoneOption = new LabelItem(PatchLabels.getNoSpecialHandlingLabel());
        whitespaceAmountOption = new LabelItem(PatchLabels.getIgnoreAmountLabel());
        whitespaceAllOption = new LabelItem(PatchLabels.getIgnoreAllLabel());
    }
}
