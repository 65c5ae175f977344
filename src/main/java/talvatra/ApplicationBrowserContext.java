package talvatra;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/** What the repository browser windows opened from the shell are made with: the running application, the program's status display (the background refresh of working copies), the repository view services of the main project window, and the program's tree settings and layouts. */
final class ApplicationBrowserContext implements BrowserContext {

    @NotNull
    private final ProjectFactory factory;
    @NotNull
    private final ProjectWindow window;
    @NotNull
    private final ProjectViewServices services;

    ApplicationBrowserContext(@NotNull ProjectFactory factory, @NotNull ProjectWindow window, @NotNull ProjectViewServices services) {
        this.factory = factory;
        this.window = window;
        this.services = services;
    }

    @Override
    @NotNull
    public OptionSet2 getRootFrame() {
        // The root frame is the running application itself.
        return factory.getApplication();
    }

    /** The display shows the program's background work rather than its entries, so an entry has nothing to take away. */
    @Override
    @NotNull
    public StatusNode create(@NotNull String id) {
        return () -> {
        };
    }

    @Override
    @NotNull
    public String getStatusText() {
        // An empty text, not null, while no refresh runs, so the status shows nothing.
        return factory.getRefreshSupport().isRefreshing() ? Localizer.translate("Refreshing") : "";
    }

    /** The repository view of the main project window's open working copy, with its dialogs on the displayer. */
    @Override
    @NotNull
    public ViewContext2 createViewContext(@NotNull RepositoryBrowserWindow browser, @NotNull DialogDisplayer displayer) {
        // Dialogs go to the given displayer, not to the main window's own.
        return factory.createViewContext(window, displayer);
    }

    /** The columns are stored with the main window's repository view; the date columns format for the main window. */
    @Override
    @NotNull
    public TreeSettings getTreeSettings() {
        // A new object per call. Its shell is looked up on each getShell call, so it follows the
        // main window's current shell.
        return new TreeSettings() {
            @Override
            public Shell getShell() {
                return window.getDialogDisplayer().getShell();
            }

            @Override
            @NotNull
            public ColumnSettings getColumns() {
                return services.getColumns();
            }
        };
    }

    @Override
    @NotNull
    public ViewSettings getOptions() {
        return factory.getPreferences().getTreeSettings();
    }

    @Override
    @NotNull
    public TagBranchLayouts getLayouts() {
        return factory.getTagBranchLayouts();
    }

    /** Files open as they do from the main project window: with its tools and text file settings. */
    @Override
    @NotNull
    public FileOpenContext getFileOpenContext() {
        // A new context per call, over the main window's tools and the factory's tool registry.
        return new ToolFileOpenContext(window.getProjectTools(), factory.getToolsRegistry());
    }

    @Override
    @NotNull
    public CheckoutService getCheckoutService() {
        // A new service per call, over the program's project defaults and the main window's view
        // services.
        return new CheckoutService(factory.getSettingsStore().getProjectDefaults(), services);
    }

    @Override
    @NotNull
    public HasCheckoutSettings getCheckoutSettings() {
        return factory.getSettingsStore().getSettings();
    }
}
