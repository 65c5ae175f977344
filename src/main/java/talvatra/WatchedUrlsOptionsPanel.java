package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class WatchedUrlsOptionsPanel implements SettingsPage {

    private final CheckBoxFactory controlFactory;
    /** The watched locations (RevisionRangeSettings), whose display ranges the page edits. */
    private final List locations;
    private final PeriodLimitsPage periodPage = new PeriodLimitsPage();
    /** The ranges edited so far, by location; they replace the locations' own ranges only when the settings are collected. */
    private final Map editedRanges = new HashMap();
    /** The error of each location left while the period page held a value out of range. */
    private final Map rangeErrors = new HashMap();

    /**
     * These fields stay null until createControl runs.
     */
    private CheckBox watchedUrlsToggle;
    private CheckBox additionalUrlsToggle;
    private CheckBox refreshAfterCommandToggle;
    private ChoiceCombo locationChooser;
    /** The location whose range the period page shows, null while none is watched. */
    @Nullable
    private RevisionRangeSettings shownLocation;

    public WatchedUrlsOptionsPanel(CheckBoxFactory controlFactory, @NotNull List locations) {

        this.controlFactory = controlFactory;
        this.locations = locations;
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

        // The display range of each watched location: the days and the most revisions the transactions window reads.
        this.locationChooser = new ChoiceCombo(UiTexts.secondSectionTitle() + ":", composite);
        this.locationChooser.setItems(this.locations);
        this.locationChooser.setEnabled(!this.locations.isEmpty());
        Control period = this.periodPage.createControl(composite);
        this.locationChooser.addListener(event -> showLocation((RevisionRangeSettings) this.locationChooser.getSelectedItem()));
        showLocation((RevisionRangeSettings) this.locationChooser.getSelectedItem());
        layout.add(this.locationChooser.getControl(), 6, 0);
        layout.add(period, 8, 0);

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

    /** Gives the watched locations the display ranges edited on the page; a value out of range keeps them all unchanged. */
    public void collectRanges() throws ConfigException {

        if (this.shownLocation != null) {

            this.periodPage.saveTo(edited(this.shownLocation));
            this.rangeErrors.remove(this.shownLocation);
        }
        if (!this.rangeErrors.isEmpty()) {

            throw (ConfigException) this.rangeErrors.values().iterator().next();
        }
        for (Iterator it = this.editedRanges.entrySet().iterator(); it.hasNext(); ) {

            Map.Entry entry = (Map.Entry) it.next();
            PeriodSettings range = ((RevisionRangeSettings) entry.getKey()).getDisplayRange();
            range.setPeriodDays(((PeriodSettings) entry.getValue()).getPeriodDays());
            range.setRevisionUpperLimit(((PeriodSettings) entry.getValue()).getRevisionUpperLimit());
        }
    }

    /** Keeps what the period page shows for the location shown so far, and its error if out of range, and shows the range of the next one. */
    private void showLocation(@Nullable RevisionRangeSettings next) {

        if (this.shownLocation != null) {

            try {

                this.periodPage.saveTo(edited(this.shownLocation));
                this.rangeErrors.remove(this.shownLocation);
            } catch (ConfigException e) {

                this.periodPage.saveUnchecked(edited(this.shownLocation));
                this.rangeErrors.put(this.shownLocation, e);
            }
        }
        this.shownLocation = next;
        if (next != null) {

            this.periodPage.loadFrom(edited(next));
        }
    }

    /** The range edited for the location, at first a copy of its own. */
    @NotNull
    private PeriodSettings edited(@NotNull RevisionRangeSettings location) {

        PeriodSettings range = (PeriodSettings) this.editedRanges.get(location);
        if (range == null) {

            range = new PeriodSettings();
            range.setPeriodDays(location.getDisplayRange().getPeriodDays());
            range.setRevisionUpperLimit(location.getDisplayRange().getRevisionUpperLimit());
            this.editedRanges.put(location, range);
        }
        return range;
    }

}
