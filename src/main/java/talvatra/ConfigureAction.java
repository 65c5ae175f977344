/*
 * Menu action that opens a fresh TransactionConfigurePage over the given settings and location
 * list. It hands the page a ConfigureDoneCallback, which, when run, marks the frame model's
 * CONFIGURATION property and refreshes the model.
 */
package talvatra;

final class ConfigureAction extends Action {
    private final TransactionSettings settings;
    private final java.util.List locations;
    private final LayoutProvider context;
    private final DialogDisplayer shellProvider;
    /**
     * Package-visible so that ConfigureDoneCallback can reach the model through its owner.
     */
    final FrameModel model;
    private final ViewContext2 dataSource;

    public ConfigureAction(FrameModel model, ViewContext2 dataSource, TransactionSettings settings, java.util.List locations, LayoutProvider context, DialogDisplayer shellProvider) {
        super(SettingsTexts.configureLabel());
        this.model = model;
        this.dataSource = dataSource;
        this.settings = settings;
        this.locations = locations;
        this.context = context;
        this.shellProvider = shellProvider;
    }

    @Override
    protected void perform() {
        // A new page is built on each perform, so no dialog state is carried between runs.
        TransactionConfigurePage page = new TransactionConfigurePage(this.settings, this.locations, this.dataSource, this.context, this.shellProvider);
        page.show(new ConfigureDoneCallback(this));
    }
}
