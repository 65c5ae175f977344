package talvatra;

import java.util.Collections;

import org.eclipse.swt.graphics.FontData;
import org.jetbrains.annotations.NotNull;

/** The conflict solver services of a project window: its settings stores, text file settings, listeners and window commands. */
public final class ProjectConflictSolverServices implements ConflictSolverServices, EditorEnvironment, ImageProvider {

    @NotNull
    private final ProjectWindow window;
    @NotNull
    private final MenuSource menu;

    /** The repository browser and transactions commands are the project window's menu items, looked up when they run. */
    public ProjectConflictSolverServices(@NotNull ProjectWindow window, @NotNull MenuSource menu) {
        this.window = window;
        this.menu = menu;
    }

    /** The project window is the environment its merge windows' editors share. */
    @Override
    public EditorEnvironment getEnvironment() {
        return this;
    }

    /** The settings keep no external merge tools, so every file gets the built-in merge window. */
    @Override
    public MergeToolRegistry getFileTypes() {
        // Each call builds a new registry from an empty map.
        return new MergeToolRegistry(Collections.emptyMap());
    }

    /** The text file settings of the open project make the merge targets. */
    @Override
    public DiffProvider getMergeEngine() {
        return window.getProjectTools().getEditorFactory();
    }

    @Override
    public ShortcutSet getShortcuts() {
        // Read through the settings store on every call, so changed accelerators apply to the next
        // merge window.
        return window.projectFactory.getSettingsStore().getAccelerators().getConflictSolverAccelerators();
    }

    @Override
    public FontData getFontSettings() {
        return window.getProjectTools().getDiffSettings().getTextSettings();
    }

    @Override
    public WindowActions getWindowActions() {
        // The menu items are looked up only when an action runs, so building new actions on each
        // call costs no menu lookups.
        return new WindowActions(new NewWindowAction(), new MenuItemAction(ActionIds.repositoryBrowser, RepositoryBrowserLabels.getBrowserLabel()),
                new MenuItemAction(ActionIds.showTransactions, TransactionTexts.getShowTransactionsLabel()));
    }

    @Override
    public DiffSettings getCompareSettings() {
        // Compare and merge return the same diff settings object, so a change made in one shows in
        // the other.
        return window.getProjectTools().getDiffSettings();
    }

    @Override
    public DiffSettings getMergeSettings() {
        // The same object as getCompareSettings.
        return window.getProjectTools().getDiffSettings();
    }

    /** The compare preferences as they are now. */
    @Override
    public DiffViewOptions getEditorSettings() {
        // A new preferences reader on each call; the cast holds only while DiffPreferences yields
        // DiffViewOptions.
        return (DiffViewOptions) DiffPreferences.create(window.getProjectTools().getPreferences()).get();
    }

    @Override
    public SolverListenerHub getWindowManager() {
        return window.getProjectTools().getSettingsListeners();
    }

    /** The project window supplies the images of its merge windows. */
    @Override
    public ImageProvider getImages() {
        return this;
    }

    /** Opens another project window on the same settings. */
    private final class NewWindowAction extends Action {
        NewWindowAction() {
            super(AppMenuLabels.getNewWindowLabel());
        }

        @Override
        protected void perform() {
            // Built on the same project factory, so the new window shares the application-wide
            // stores, licence and background queue.
            ProjectWindow.create(window.projectFactory).open();
        }
    }

    /** Runs the action the project window's menu has under a key; a key without an action does nothing. */
    private final class MenuItemAction extends Action {
        private final ActionKey key;

        MenuItemAction(@NotNull ActionKey key, String label) {
            super(label);
            this.key = key;
        }

        @Override
        protected void perform() {
            Object item = menu.getItem(key);
            // The instanceof test also rejects null, so a missing key or an item that is not an
            // Action does nothing.
            if (item instanceof Action) {
                ((Action) item).execute();
            }
        }
    }
}
