/*
 * Settings dialog whose only content is a TransactionsPanel editing the watched-locations list.
 * createContent builds the panel's control, passes the settings and their defaults to setSettings,
 * then binds the panel to dialogState. Loading and saving go through the panel against the
 * location list held here, not the settings object. The Persistable overrides cast to
 * TransactionSettings, so only that type may be passed to them.
 */
package talvatra;

import java.util.Collections;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class TransactionConfigurePage extends AbstractSettingsDialog implements HelpAware {
    private final TransactionsPanel transactionsPanel;
    private final TransactionSettings settings;
    /** The watched locations (RevisionRangeSettings), which the page's list shows and edits. */
    private final java.util.List locations;

    public TransactionConfigurePage(TransactionSettings settings, java.util.List locations, ViewContext2 nameValidator, @NotNull LayoutProvider context, @NotNull DialogDisplayer parent) {
        super(2160, parent);
        this.settings = settings;
        this.locations = locations;
        this.setTitle("Configure");
        this.registerLayout("transactions.configure", context);
        this.transactionsPanel = new TransactionsPanel(nameValidator, Collections.emptySet(), parent);
    }

    /**
     * The settings argument is unused; the panel is filled from the location list.
     */
    protected void loadSettings(TransactionSettings settings) {
        this.transactionsPanel.load(this.locations);
    }

    /**
     * The panel's state is written to the same location list that ConfigureAction passed in; the
     * settings argument is unused.
     */
    protected void saveSettings(TransactionSettings settings) {
        this.transactionsPanel.save(this.locations);
    }

    @Override
    @Nullable
    public HelpTopic getHelp() {
        return null;
    }

    @Override
    @NotNull
    protected Control createContent(@NotNull Composite parent) {
        Control control = this.transactionsPanel.createControl(parent);
        // Runs after the panel's control exists, and binding to dialogState comes only after that.
        this.setSettings(this.settings, this.settings.getDefaults());
        this.transactionsPanel.bind(this.dialogState);
        return control;
    }

    @Override
    protected void saveSettings(Persistable settings) {
        // Throws ClassCastException for any Persistable that isn't TransactionSettings.
        this.saveSettings((TransactionSettings) settings);
    }

    @Override
    protected void loadSettings(Persistable settings) {
        this.loadSettings((TransactionSettings) settings);
    }
}
