package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/** The main window as its configure command sees it: the menu definition it is built from, the UI and keyboard settings that customize it, whether the edition groups changes in change sets, and the rebuild of the window once the settings changed. */
public final class ViewController {
    /**
     * Failed saves are logged under this name and are not thrown to callers.
     */
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.settings");

    private final SettingsStore2 settingsStore;
    private final MainMenu mainMenu;
    private final ViewContext license;
    private final Runnable rebuild;

    /**
     * @param rebuild builds the window's menus, tool bar and key bindings anew from the settings
     */
    public ViewController(@NotNull SettingsStore2 settingsStore, @NotNull MainMenu mainMenu, @NotNull ViewContext license, @NotNull Runnable rebuild) {
        this.settingsStore = settingsStore;
        this.mainMenu = mainMenu;
        this.license = license;
        this.rebuild = rebuild;
    }

    /** The menu and tool bar layouts of the UI settings, which commit writes to their file. */
    @NotNull
    public SettingsAccess getUiSettingsAccess() {
        // Each call makes a new accessor, and getValue reads the store's UI config anew on every
        // call.
        return new SettingsAccess() {
            @Override
            public Object getValue() {
                return settingsStore.getUiConfig();
            }

            @Override
            public void commit() {
                // A failed save is only logged, so commit never reports the failure to its caller.
                try {
                    settingsStore.saveUiConfig();
                } catch (IOException e) {
                    LOG.warn("Could not save the menu and tool bar layouts", e);
                }
            }
        };
    }

    @NotNull
    public MainMenu getMainMenu() {
        return mainMenu;
    }

    /** Whether the change set context menu is offered: the edition groups changes in change sets. */
    public boolean usesChangeSets() {
        return license.usesChangeSets();
    }

    /** Stores the keyboard accelerators and has the window rebuilt from the changed settings. */
    public void refresh() {
        // The window is rebuilt even when saving the accelerators fails, so the changed settings
        // still show; the failure is only logged.
        try {
            settingsStore.saveAccelerators();
        } catch (IOException e) {
            LOG.warn("Could not save the keyboard accelerators", e);
        }
        rebuild.run();
    }
}
