/*
 * Builds an SWT panel of radio choices for a revision range: all revisions, the last N days, weeks
 * or months, the previous N revisions (only when withRevisionCount is set), back to a date, or
 * back to a revision. loadSettings copies a RevisionRangeSettings2 object and a starting revision
 * node into the controls. computeRange turns the selected choice into a revision resolver and
 * writes that choice back into the settings. createControl must run before the other methods,
 * because they all use the controls it creates.
 */
package talvatra;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class RevisionRangePanel implements EditorListener, ValidatingPanel {

    /**
     * Factors are in days, and a month counts as 30 days, so an amount of 2 with MONTH_UNIT means
     * 60 days.
     */
    private static final TimeUnit2 DAY_UNIT = new TimeUnit2(LogStrings.getDaysLabel(), 1);
    private static final TimeUnit2 WEEK_UNIT = new TimeUnit2(LogStrings.getWeeksLabel(), 7);
    private static final TimeUnit2 MONTH_UNIT = new TimeUnit2(LogStrings.getMonthsLabel(), 30);

    /**
     * When this flag is false, the revision-count radio and spinner are never created and stay
     * null, so every use of them is null-checked.
     */
    private final boolean withRevisionCount;
    private final WorkspaceAccessor context;
    private final RepositoryContext3 revisionSource;
    private final DialogDisplayer targetResource;

    private DateChooser dateChooser;
    private RadioButton revisionCountRadio;
    private RadioButton allRadio;
    private RadioButton relativeTimeRadio;
    private RadioButton dateRadio;
    private RadioButton revisionRangeRadio;
    private SpinnerField revisionCountSpinner;
    private SpinnerField timeAmountSpinner;
    private ChoiceCombo timeUnitCombo;

    private RevisionSelectionPanel revisionRangeSelector;
    /**
     * Limits taken from the node given to loadSettings: one millisecond before its date, and one
     * below its revision number. Without a node they are null and -1.
     */
    private Date fromDate;
    private long toRevision;
    /**
     * Settings object from loadSettings; the validate methods write the chosen type and amounts
     * straight into it.
     */
    private RevisionRangeSettings2 settings;

    public RevisionRangePanel(boolean withRevisionCount, WorkspaceAccessor context, RepositoryContext3 revisionSource,
                              DialogDisplayer targetResource) {
        this.withRevisionCount = withRevisionCount;
        this.context = context;
        this.revisionSource = revisionSource;
        this.targetResource = targetResource;
    }

    @Override
    public void editorChanged(@NotNull EditorEvent event) {
        // Enables only the fields of the selected choice, then refreshes the field tied to the
        // radio that raised the event; events from other sources only update the enabled state.
        this.updateControls();
        if (event == this.relativeTimeRadio) {
            this.timeAmountSpinner.refresh();
        } else if (event == this.revisionCountRadio) {
            this.revisionCountSpinner.refresh();
        } else if (event == this.dateRadio) {
            this.dateChooser.refresh();
        } else if (event == this.revisionRangeRadio) {
            this.revisionRangeSelector.update();
        }
    }

    @Override
    public void validate(@NotNull EditorEvent event) throws ValidationException {
        // Checks only the control that changed, against the limits and settings stored by
        // loadSettings, so loadSettings must have run first.
        if (event == this.timeUnitCombo.getValue()) {
            this.validateTimeRange(this.fromDate, this.settings);
        } else if (this.revisionCountSpinner != null && event == this.revisionCountSpinner.getTextField()) {
            this.validateRevisionCount(this.settings);
        } else if (this.dateChooser.getFields().contains(event)) {
            this.validateDate(this.fromDate, this.settings);
        } else if (event == this.revisionRangeSelector) {
            this.validateToRevision(this.toRevision, this.settings);
        }
    }

    public Control createControl(Composite parent) {
        Composite parent1 = SwtUtil.createComposite(parent);
        ChoiceModel model = new ChoiceModel();
        this.dateChooser = new DateChooser(() -> java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.SHORT));
        Control control1 = this.dateChooser.createControl(model, parent1);
        // The browser dialog acts as the browse target for the revision selector's browse button.
        RevisionBrowser browser = RevisionBrowser.createDialog(this.context, this.revisionSource, this.targetResource, null);
        browser.cancel();
        this.revisionRangeSelector = new RevisionSelectionPanel(browser, parent1);
        RadioButtonGroup group = new RadioButtonGroup();
        this.allRadio = new RadioButton(LogStrings.getToCreationLabel(), group, parent1);
        this.relativeTimeRadio = new RadioButton(TextFactory.create(LogStrings.getTheLastLabel()), group, parent1);
        // Relative time is the initial choice. It is preset below to 14 days, which
        // setRelativeDays shows as 2 weeks.
        this.relativeTimeRadio.select();
        this.revisionCountRadio = this.withRevisionCount ? new RadioButton(LogStrings.getThePreviousLabel(), group, parent1) : null;
        this.dateRadio = new RadioButton(TextFactory.create(LogStrings.getToDateLabel()), group, parent1);
        this.revisionRangeRadio = new RadioButton(TextFactory.create(LogStrings.getToRevisionLabel()), group, parent1);
        // The time spinner and unit combo must exist before setRelativeDays and updateControls use
        // them.
        Control control2 = this.createTimeRangeControls(parent1);
        this.timeAmountSpinner.refresh();
        this.setRelativeDays(14);
        this.relativeTimeRadio.addListener(this);
        if (this.revisionCountRadio != null) {
            this.revisionCountRadio.addListener(this);
        }

        this.dateRadio.addListener(this);
        this.revisionRangeRadio.addListener(this);
        if (this.revisionCountRadio == null) {
            this.updateControls();
            GridBuilder builder = GridBuilder.create(parent1);
            builder.addPreferredColumn();
            builder.addColumnGap();
            builder.addDefaultColumn();
            builder.addColumnGap();
            builder.addFillColumn();
            builder.addPreferredRow();
            builder.addRowGap();
            builder.addPreferredRow();
            builder.addRowGap();
            builder.addRow(0, model);
            builder.addFillRow();
            builder.addRowGap();
            builder.addPreferredRow();
            builder.add(this.allRadio, 0, 0, 1, 5);
            builder.add(this.relativeTimeRadio.getControl(), 2, 0);
            builder.add(control2, 2, 2, 1, 3, true, true, true, false);
            builder.add(this.dateRadio.getControl(), 4, 0);
            builder.add(control1, 4, 2, 2, 3, true, true, true, false);
            builder.add(this.revisionRangeRadio.getControl(), 7, 0);
            builder.add(this.revisionRangeSelector.getControl(), 7, 2, 1, 3, true, true, true, false);
            return parent1;
        } else {
            // The count spinner is created here before updateControls, which reads it.
            Control control = this.createRevisionCountControls(parent1);
            this.updateControls();
            GridBuilder builder = GridBuilder.create(parent1);
            builder.addPreferredColumn();
            builder.addColumnGap();
            builder.addDefaultColumn();
            builder.addColumnGap();
            builder.addFillColumn();
            builder.addPreferredRow();
            builder.addRowGap();
            builder.addPreferredRow();
            builder.addRowGap();
            builder.addPreferredRow();
            builder.addRowGap();
            builder.addRow(0, model);
            builder.addFillRow();
            builder.addRowGap();
            builder.addPreferredRow();
            builder.add(this.allRadio, 0, 0, 1, 5);
            builder.add(this.relativeTimeRadio.getControl(), 2, 0);
            builder.add(control2, 2, 2, 1, 3, true, true, true, false);
            // The extra count row and its gap move the date and revision rows from 4 and 7 in the
            // other branch to 6 and 9 here.
            builder.add(this.revisionCountRadio.getControl(), 4, 0);
            builder.add(control, 4, 2, 1, 3, true, true, true, false);
            builder.add(this.dateRadio.getControl(), 6, 0);
            builder.add(control1, 6, 2, 2, 3, true, true, true, false);
            builder.add(this.revisionRangeRadio.getControl(), 9, 0);
            builder.add(this.revisionRangeSelector.getControl(), 9, 2, 1, 3, true, true, true, false);
            return parent1;
        }
    }

    public void applyStyle(OptionsModel style) {
        this.relativeTimeRadio.setStyle(style);
        if (this.revisionCountRadio != null) {
            this.revisionCountRadio.setStyle(style);
        }

        this.dateRadio.setStyle(style);
        this.revisionRangeRadio.setStyle(style);
        this.allRadio.setStyle(style);
    }

    /**
     * Example: a node at revision 500 sets toRevision to 499, so validateToRevision later rejects
     * 500 and higher. Without a node, neither limit applies.
     */
    public void loadSettings(RevisionRangeSettings2 settings, Boolean preferRelativeTime, RevisionNode node) {
        this.settings = settings;
        if (node != null) {
            final Date date = node.getRevision().getDate();
            if (date != null) {
                this.fromDate = new Date(date.getTime() - 1);
            } else {
                this.fromDate = null;
            }
        } else {
            this.fromDate = null;
        }
        this.toRevision = node != null ? node.getRevision().getRevision() - 1 : -1;
        // The stored day count must be positive, or setRelativeDays fails its precondition.
        this.setRelativeDays(settings.getRelativeTimeDays());
        if (this.relativeTimeRadio.isSelected()) {
            this.timeAmountSpinner.refresh();
        }

        if (this.revisionCountSpinner != null) {
            this.revisionCountSpinner.setValue(settings.getRelativeRevisionCount());
            if (this.revisionCountRadio.isSelected()) {
                this.revisionCountSpinner.refresh();
            }
        }

        // A stored type picks the radio, and DAYS maps to the revision-count choice only if that
        // choice exists. A null type, or DAYS without that choice, falls back to
        // preferRelativeTime; if that is null too, the current selection stays.
        RangeType type1 = settings.getType();
        if (type1 == RangeType.ALL) {
            this.allRadio.select();
        } else if (type1 == RangeType.TIME) {
            this.relativeTimeRadio.select();
        } else if (type1 == RangeType.DAYS && this.revisionCountRadio != null) {
            this.revisionCountRadio.select();
        } else if (preferRelativeTime != null) {
            if (preferRelativeTime) {
                this.relativeTimeRadio.select();
            } else if (this.revisionCountRadio != null) {
                this.revisionCountRadio.select();
            }
        }

        this.updateControls();
    }

    /**
     * Registers this panel for every input it owns, so that editorChanged and validate receive
     * their events; the count controls are bound only when they exist.
     */
    public void visitControls(FieldBinder binder) {
        binder.bind(this.relativeTimeRadio, this);
        binder.bind(this.timeAmountSpinner.getTextField(), this);
        binder.bind(this.timeUnitCombo.getValue(), this);
        if (this.revisionCountRadio != null) {
            binder.bind(this.revisionCountRadio, this);
        }

        if (this.revisionCountSpinner != null) {
            binder.bind(this.revisionCountSpinner.getTextField(), this);
        }

        binder.bind(this.dateRadio, this);
        for (EditorEvent event : (Collection<EditorEvent>) this.dateChooser.getFields()) {
            binder.bind(event, this);
        }

        binder.bind(this.revisionRangeRadio, this);
        binder.bind(this.revisionRangeSelector, this);
        binder.bind(this.allRadio, this);
    }

    /**
     * Each branch validates its input and records the choice in settings: TIME, DAYS, ALL, or null
     * for the date and revision choices. The count and all choices both return revision 0; the
     * count itself is carried only in settings. With no radio selected, the method throws
     * FrameException.
     */
    public RevisionResolver computeRange(Date fromDate, long toRev, RevisionRangeSettings2 settings) throws ValidationException {
        if (this.relativeTimeRadio.isSelected()) {
            return new DateRevisionResolver(this.validateTimeRange(fromDate, settings));
        } else if (this.revisionCountRadio != null && this.revisionCountRadio.isSelected()) {
            this.validateRevisionCount(settings);
            return new FixedRevisionResolver(0L);
        } else if (this.dateRadio.isSelected()) {
            return new DateRevisionResolver(this.validateDate(fromDate, settings));
        } else if (this.revisionRangeRadio.isSelected()) {
            return new FixedRevisionResolver(this.validateToRevision(toRev, settings));
        } else if (this.allRadio.isSelected()) {
            settings.setType(RangeType.ALL);
            return new FixedRevisionResolver(0L);
        } else {
            throw new FrameException();
        }
    }

    private Control createTimeRangeControls(Composite parent) {
        Composite parent1 = SwtUtil.createComposite(parent);
        // Allows 1 to 99 units; with the 30-day month factor this reaches at most 2970 days.
        this.timeAmountSpinner = new SpinnerField(null, parent1, 1, 99);
        this.timeUnitCombo = new TimeUnitComboBox(this, null, parent1);
        this.timeUnitCombo.setItems(Arrays.asList(DAY_UNIT, WEEK_UNIT, MONTH_UNIT));
        GridBuilder builder = GridBuilder.create(parent1);
        builder.addPreferredColumn();
        builder.addColumnGap();
        builder.addPreferredColumn();
        builder.addPreferredRow();
        builder.add(this.timeAmountSpinner.getControl(), 0, 0);
        builder.add(this.timeUnitCombo.getControl(), 0, 2);
        return parent1;
    }

    private Control createRevisionCountControls(Composite parent) {
        Composite parent1 = SwtUtil.createComposite(parent);
        // Allows 1 to 99999 revisions and starts at 100, matching the default in
        // RevisionRangeSettings2.
        this.revisionCountSpinner = new SpinnerField(null, parent1, 1, 99999);
        this.revisionCountSpinner.setValue(100);
        GridBuilder builder = GridBuilder.create(parent1);
        builder.addPreferredColumn();
        builder.addColumnGap();
        builder.addPreferredColumn();
        builder.addPreferredRow();
        builder.add(this.revisionCountSpinner.getControl(), 0, 0);
        builder.add(SwtUtil.createLabel(LogStrings.getRevisionsLabel(), parent1), 0, 2);
        return parent1;
    }

    private long validateToRevision(long maxRevision, RevisionRangeSettings2 settings) throws ValidationException {
        long toRev = this.revisionRangeSelector.parseRevision("Enter or select the to-revision.");
        // A limit of zero or less, such as the -1 set when there is no node, skips the upper bound
        // check.
        if (maxRevision > 0L) {
            if (toRev > maxRevision) {
                throw new ValidationException("Specify a to-revision in the range from 1 to " + maxRevision + ".");
            }
        }

        settings.setType(null);
        return toRev;
    }

    private Date validateDate(Date fromDate, RevisionRangeSettings2 settings) throws ValidationException {
        Date date = this.dateChooser.getDate();
        // A date equal to fromDate passes. Because fromDate is one millisecond before the node's
        // date, that exact date is rejected.
        if (fromDate != null && date.after(fromDate)) {
            throw new ValidationException("Specify an earlier date.");
        } else {
            settings.setType(null);
            return date;
        }
    }

    private void validateRevisionCount(RevisionRangeSettings2 settings) throws ValidationException {
        int count = this.revisionCountSpinner.parseValue("Specify the revision count.");
        settings.setType(RangeType.DAYS);
        settings.setRelativeRevisionCount(count);
    }

    private Date validateTimeRange(Date fromDate, RevisionRangeSettings2 settings) throws ValidationException {
        TimeUnit2 unit = (TimeUnit2)this.timeUnitCombo.getSelectedItem();
        // Example: an amount of 3 with the week unit gives 21 days.
        int days = this.timeAmountSpinner.parseValue("Specify the number of " + unit.getLabel().toLowerCase() + ".") * unit.getFactor();
        // Settings are updated before the date check, so they keep the new values even when the
        // exception below is thrown.
        settings.setType(RangeType.TIME);
        settings.setRelativeTimeDays(days);
        Date date = computeDateBefore(days);
        if (fromDate != null && date.after(fromDate)) {
            throw new ValidationException("Specify an ealier date.");
        } else {
            return date;
        }
    }

    private void setRelativeDays(int days) {
        Preconditions.check(days > 0);
        // Months are tried before weeks, so 210 days shows as 7 months rather than 30 weeks. 14
        // days shows as 2 weeks, and 10 days as 10 days.
        if (days % 30 == 0) {
            this.timeAmountSpinner.setValue(days / 30);
            this.timeUnitCombo.select(MONTH_UNIT);
        } else if (days % 7 == 0) {
            this.timeAmountSpinner.setValue(days / 7);
            this.timeUnitCombo.select(WEEK_UNIT);
        } else {
            this.timeAmountSpinner.setValue(days);
            this.timeUnitCombo.select(DAY_UNIT);
        }

    }

    private void updateControls() {
        // Enables only the inputs of the selected choice; the all choice has no input of its own.
        boolean isTime = this.relativeTimeRadio.isSelected();
        this.timeAmountSpinner.setEnabled(isTime);
        this.timeUnitCombo.setEnabled(isTime);
        if (this.revisionCountSpinner != null && this.revisionCountRadio != null) {
            this.revisionCountSpinner.setEnabled(this.revisionCountRadio.isSelected());
        }

        this.revisionRangeSelector.setEnabled(this.revisionRangeRadio.isSelected());
        this.dateChooser.setEnabled(this.dateRadio.isSelected());
    }

    // current time truncated to whole minutes, moved back by the given number of days
    private static Date computeDateBefore(int daysBefore) {
        long now = (new Date()).getTime();
        long minutes = now / 1000L / 60L;
        // Example: with daysBefore 14 the result lies 20160 minutes before the current minute.
        return new Date((minutes - 1440 * daysBefore) * 1000L * 60L);
    }
}
