/*
 * An action that, each time it is performed, builds a new preferences dialog from the stores and
 * listeners given to its constructor and opens it, at the page chosen by atPage if one was set.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Opens the preferences dialog over the window it belongs to. */
public final class PreferencesAction extends OpenPageAction {

    private final SettingsStore2 settingsStore;
    private final OpenLimitPreferences openLimits;
    private final ViewContext licence;
    private final DialogDisplayer owner;
    /**
     * Once atPage has been called, this stays set for later runs; null opens the first page.
     */
    @Nullable
    private Class page;
    private final ProgressSink progress;
    private final ConnectionErrorListener cacheStatus;

    public PreferencesAction(@NotNull SettingsStore2 settingsStore, @NotNull OpenLimitPreferences openLimits, @NotNull ViewContext licence, @NotNull DialogDisplayer owner,
                             @NotNull ProgressSink progress, @NotNull ConnectionErrorListener cacheStatus) {
        super(PreferencesLabels.getPreferencesLabel());
        this.settingsStore = settingsStore;
        this.openLimits = openLimits;
        this.licence = licence;
        this.owner = owner;
        this.progress = progress;
        this.cacheStatus = cacheStatus;
    }

    /** Opens the dialog at the page of this class instead of the first one. */
    @NotNull
    public PreferencesAction atPage(@NotNull Class page) {
        this.page = page;
        return this;
    }

    @Override
    protected void perform() {
        // A fresh dialog is built on each run, so its pages are filled from the settings as they
        // are at that moment.
        new PreferencesDialog(settingsStore, openLimits, licence, owner, progress, cacheStatus).showPage(page).execute(null);
    }
}
